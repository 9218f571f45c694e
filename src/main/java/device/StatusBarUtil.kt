package device

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** Device facts the settings defaults depend on. */
object StatusBarUtil {

    /**
     * The device's country as an upper-case ISO 3166 code: the SIM's country, else the network's,
     * else the country of the default locale.
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val telephony = try {
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        } catch (e: Exception) {
            null
        }
        val fromSim = try {
            telephony?.simCountryIso
        } catch (e: Exception) {
            null
        }
        if (!fromSim.isNullOrBlank()) return fromSim.uppercase(Locale.ROOT)
        val fromNetwork = try {
            telephony?.networkCountryIso
        } catch (e: Exception) {
            null
        }
        if (!fromNetwork.isNullOrBlank()) return fromNetwork.uppercase(Locale.ROOT)
        return Locale.getDefault().country.uppercase(Locale.ROOT)
    }
}
