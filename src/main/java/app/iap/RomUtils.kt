package app.iap

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

/**
 * Which phone maker's system the app runs on, from the brand and manufacturer, and system
 * properties. Names are lower case.
 */
object RomUtils {

    /** A ROM: its maker's name and the system version the properties report. */
    class RomInfo(@JvmField val name: String, @JvmField val version: String)

    /** Xiaomi phones, which run MIUI. */
    @JvmStatic
    val miuiRomNames: List<String> = listOf("xiaomi")

    /** Redmi phones, Xiaomi's other brand, which run MIUI too. */
    @JvmStatic
    val otherRomNames: List<String> = listOf("redmi")

    private val knownRoms: List<List<String>> = listOf(
        miuiRomNames, otherRomNames,
        listOf("huawei"), listOf("honor"), listOf("oppo"), listOf("vivo"), listOf("realme"),
        listOf("oneplus"), listOf("samsung"), listOf("meizu"), listOf("lenovo"), listOf("motorola"),
        listOf("nubia"), listOf("zte"), listOf("asus"), listOf("sony"), listOf("google")
    )

    private var romInfo: RomInfo? = null

    /**
     * The ROM of this device: the first known maker whose name is the brand or manufacturer,
     * else the manufacturer itself. Worked out once.
     */
    @JvmStatic
    fun getRomInfo(): RomInfo {
        romInfo?.let { return it }
        val brand = (Build.BRAND ?: "").lowercase(Locale.ROOT)
        val manufacturer = (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT)
        val name = knownRoms.firstOrNull { names -> names.any { it == brand || it == manufacturer } }
            ?.first() ?: manufacturer
        val version = if (name == miuiRomNames[0] || name == otherRomNames[0]) {
            getSystemProperty("ro.build.version.incremental")
        } else {
            Build.DISPLAY ?: ""
        }
        return RomInfo(name, version).also { romInfo = it }
    }

    /** The system property [name], or "" when it is not set or cannot be read. */
    @JvmStatic
    fun getSystemProperty(name: String): String {
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val value = systemProperties.getMethod("get", String::class.java).invoke(null, name) as? String
            if (!TextUtils.isEmpty(value)) return value!!
        } catch (e: Exception) {
            // Falls back to the getprop command below.
        }
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("getprop", name))
            BufferedReader(InputStreamReader(process.inputStream)).use { it.readLine()?.trim() ?: "" }
        } catch (e: Exception) {
            ""
        }
    }
}
