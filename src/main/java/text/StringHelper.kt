package text

/**
 * Hidden-string helper of the app-open loading screen (its event-name suffix). The strings it
 * stands for are not in the sources (every call is join("", "")), and no decoder is written: it
 * hands back the text it is given, untransformed.
 */
object StringHelper {

    @JvmStatic
    fun join(text: String, key: String): String = text
}
