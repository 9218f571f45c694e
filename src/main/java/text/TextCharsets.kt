package text

import java.nio.charset.Charset

/** The charset the signature comparisons encode both sides with. */
object TextCharsets {
    @JvmField
    val CHARSET: Charset = Charsets.UTF_8
}
