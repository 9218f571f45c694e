/*
 * Returns an empty list for any context; List<Nothing> fits any element type.
 */
package t0

import android.content.Context

internal object a_2 : (Context) -> List<Nothing> {
    override fun invoke(context: Context): List<Nothing> = emptyList()
}
