package app.common

import java.security.MessageDigest

/**
 * Small helpers of the purchase log: the cipher key material derived from the server key, and
 * a null-safe ordering of comparable values.
 */
object ViewFinder {

    /**
     * The MD5 digest of [source] as 32 lower-case hex characters. IapServerLog takes the first
     * 16 as the AES key and the other 16 as the IV.
     */
    @JvmStatic
    fun toKey(source: ByteArray): String {
        val digest = MessageDigest.getInstance("MD5").digest(source)
        val builder = StringBuilder(digest.size * 2)
        for (b in digest) {
            val value = b.toInt() and 0xff
            if (value < 0x10) builder.append('0')
            builder.append(Integer.toHexString(value))
        }
        return builder.toString()
    }

    /** [toKey] of the UTF-8 bytes of [source]. */
    @JvmStatic
    fun toKey(source: String): String = toKey(source.toByteArray(Charsets.UTF_8))

    /** Negative, zero or positive as [a] is less than, equal to or greater than [b]; null first. */
    @JvmStatic
    fun <T : Comparable<*>> compare(a: T?, b: T?): Int = compareValues(a, b)
}
