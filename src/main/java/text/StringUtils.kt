package text

/** String helpers of the purchase screens. */
object StringUtils {

    /** first and second joined: join("-", "60%") gives "-60%". */
    @JvmStatic
    fun join(first: String, second: String): String = first + second
}
