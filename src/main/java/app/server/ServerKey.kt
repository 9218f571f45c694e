package app.server

import android.content.Context
import app.ads.AdHelper

/**
 * Source of the key of the purchase log sent to the server (IapServerLog: its MD5 hex, split
 * into AES key and IV). The key is a hidden string in the sources (AdHelper.decode("", "")) and
 * no decoder is written, so it is handed on as given.
 */
object ServerKey {

    @JvmStatic
    fun of(context: Context): String = AdHelper.decode("", "")
}
