package format

/** Text assembly of the purchase screens. */
object StringFormatter {

    /** The agreement text followed by its suffix. */
    @JvmStatic
    fun merge(text: String, suffix: String): String = text + suffix
}
