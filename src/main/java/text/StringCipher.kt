package text

/**
 * Hidden-string helper of the application start. The strings it stands for are not in the
 * sources (every call is decode("", "")), and no decoder is written: it hands back what it is
 * given, untransformed.
 */
object StringCipher {

    @JvmStatic
    fun decode(data: String, key: String): String = data
}
