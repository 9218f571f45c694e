/*
 * Yields a File by passing the context and the owner's name a to A4.d_2.n.
 */
package t0

import android.content.Context
import java.io.File

internal class b_2(
    private val o: Context,
    private val p: c_2
) : () -> File {
    override fun invoke(): File = A4.d_2.n(o, p.a)
}
