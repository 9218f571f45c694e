package app.server

import android.content.Context
import android.util.Log
import app.ads.AdHelper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends the purchase log to the app's server: a form-encoded POST of the request data, answering
 * the response body. The server address is a hidden string in the sources
 * (AdHelper.decode("", "")); with no decoder there is no address, and the request fails.
 */
object ServerClient {

    private const val TIMEOUT_MS = 15_000

    /** POSTs requestData and returns the response body; throws when the request fails. */
    @JvmStatic
    fun send(context: Context, requestData: String): String? {
        val address = AdHelper.decode("", "")
        Log.d("ServerClient", "purchase log from ${context.packageName} to '$address'")
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(requestData.toByteArray(Charsets.UTF_8)) }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
