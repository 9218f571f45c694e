/*
 * Looks up a referrer in the first installed one of three content providers, tried in a fixed
 * order, and reads one column from the first row. The authorities and column names are held as
 * decoded fields. queryReferrer picks the URI, runs the query and closes the cursor when it is
 * done.
 */
package app.attribution

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.ads.decode

class ReferrerProviderReader {

    val primaryAuthority = "".decode("")
    val secondaryAuthority = "".decode("")
    val fallbackAuthority = "".decode("")
    val referrerColumn = "".decode("")
    val secondaryColumn = "".decode("")
    val tertiaryColumn = "".decode("")

    /**
     * Returns the decoded default when no provider resolves, the cursor is null or empty, or the
     * column is empty. If the query throws, it returns the exception message, which may be null.
     */
    fun queryReferrer(context: Context, path: String): String? {
        var cursor: Cursor? = null
        return try {
            val builder = if (isProviderInstalled(context, primaryAuthority)) {
                Uri.parse("".decode("") + primaryAuthority + "/" + path)
            } else if (isProviderInstalled(context, secondaryAuthority)) {
                Uri.parse("".decode("") + secondaryAuthority + "/" + path)
            } else if (isProviderInstalled(context, fallbackAuthority)) {
                Uri.parse("".decode("") + fallbackAuthority + "/" + path)
            } else {
                return "".decode("")
            }

            // Three columns are projected, but only referrerColumn is read.
            cursor = context.contentResolver.query(
                builder,
                arrayOf(referrerColumn, tertiaryColumn, secondaryColumn),
                null,
                null,
                null
            )

            if (cursor != null && cursor.moveToFirst()) {
                val column = cursor.getColumnIndex(referrerColumn)
                val refCode = cursor.getString(column)
                if (refCode.isNullOrEmpty()) {
                    return "".decode("")
                }
                refCode
            } else {
                "".decode("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
        } finally {
            // Runs on every path, including the early returns inside try.
            cursor?.close()
        }
    }

    companion object {
        /**
         * A null context gives false, and any exception from the package manager is reported as
         * the provider being absent.
         */
        fun isProviderInstalled(context: Context?, authority: String?): Boolean {
            return try {
                context?.packageManager?.resolveContentProvider(authority, 0) != null
            } catch (e: Exception) {
                false
            }
        }
    }
}
