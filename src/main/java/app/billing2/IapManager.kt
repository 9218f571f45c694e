/*
 * Serves several callback interfaces through one untyped host: the instance methods cast host to
 * the type each needs, so only those whose cast matches the host's runtime type can run. Purchase
 * callbacks save a purchase with PurchaseRecorder and report outcomes through ResultUtilsIap on
 * the host's IapActivity. The cache helpers copy a stream into a temp-named file under the app
 * cache directory. The other overrides forward context, scheduler, logging and network calls to
 * the host.
 */
package app.billing2

import J1.b_2
import J4.e_2
import J4.h_2
import J4.i_2
import X3.N0_2
import X3.W_2
import X3.b0_2
import X3.f0_2
import X3.n0_2
import X3.r2_2
import X3.t0_2
import X3.x2_2
import X3.y0_2
import android.content.Context
import android.content.IntentFilter
import android.util.Log
import app.billing.PurchaseListener
import app.iap2.IapCallback
import app.iap2.ResultUtilsIap
import app.purchase.PurchaseObserver
import app.record.PurchaseRecorder
import app.result.IapResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

open class IapManager : K4.c_2, PurchaseListener, zzv, N0_2, b0_2 {
    /**
     * Leaves host null until assigned, so every cast of it throws.
     */
    constructor()

    constructor(host: Any?) {
        this.host = host
    }

    constructor(host: y0_2) {
        com.google.android.gms.common.internal.n_2.j(host)
        this.host = host
    }

    /**
     * Returns the v field of the y0_2 host after passing it to y0_2.b; getZStore does the same
     * with z.
     */
    fun getVStore(): f0_2 {
        val vStore = (host as y0_2).v
        y0_2.b(vStore)
        return vStore
    }

    fun getZStore(): x2_2 {
        val zStore = (host as y0_2).z
        y0_2.b(zStore)
        return zStore
    }

    /**
     * Same pattern for x, using y0_2.d and then calling q; zzl and zzj also run y0_2.d before
     * returning.
     */
    fun checkSchedulerThread() {
        val x = (host as y0_2).x
        y0_2.d(x)
        x.q()
    }

    fun getNetworkCacheDir(): File {
        var dir = File(((host as A1.c_2).o as Context).cacheDir, "lottie_network_cache")
        // A plain file at this path is removed first so the folder can be created in its place.
        if (dir.isFile) {
            dir.delete()
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    @Throws(IOException::class)
    fun writeToCache(response: String, inputStream: InputStream, extension: b_2): File {
        // isTemp is true here, so the copy lands in a .temp-named file, and response supplies the
        // URL part of the name.
        val file = File(getNetworkCacheDir(), buildCacheFileName(response, extension, true))
        // use closes both streams whether the copy finishes or throws, and any IOException still
        // reaches the caller.
        inputStream.use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
        return file
    }

    var host: Any? = null

    override fun onPurchaseSuccess(purchases: List<Purchase>?) {
        Log.i("IapManager", "onPurchaseSuccess")
        // the most recent purchase is recorded
        val purchase = purchases?.maxByOrNull { it.b() } ?: return
        // A null or empty list, or no id from w7.p_2.C on d(), returns before anything is saved or
        // reported.
        val productId = w7.p_2.C(purchase.d()) as String? ?: return
        PurchaseRecorder.save(
            purchase.b(),
            productId,
            purchase.purchaseToken,
            purchase.a() ?: "",
        )
        val o = host as IapCallback
        // The product id for ResultUtilsIap is taken through w7.p_2.C over the whole list,
        // separately from the purchase saved above.
        val firstPurchase = w7.p_2.C(purchases) as Purchase? ?: return
        val firstProductId = w7.p_2.C(firstPurchase.d()) as String? ?: return
        ResultUtilsIap.onPurchased(
            o.activity as IapActivity,
            firstProductId,
            purchases,
            o.observer as PurchaseObserver
        )
    }

    override fun onPurchaseFailed(onErrorMessage: String?) {
        Log.i("IapManager", "onPurchaseFailed: $onErrorMessage")
        val o = host as IapCallback
        // Messages that S7.j_2.L matches against the cancel text end silently; any other message,
        // null included, is shown as IapResult code 5, while initFailed uses code 3.
        if (onErrorMessage != null && S7.j_2.L(onErrorMessage, "1 # User canceled")) {
            return
        }
        ResultUtilsIap.showResult(o.activity as IapActivity, IapResult(5, onErrorMessage))
    }

    override fun initFailed(initErrorMessage: String?) {
        Log.i("IapManager", "initFailed: $initErrorMessage")
        val result = IapResult(3, initErrorMessage)
        val o = host as IapCallback
        ResultUtilsIap.showResult(o.activity as IapActivity, result)
    }

    override fun zza(): Context {
        return (host as y0_2).o
    }

    override fun zzl(): t0_2 {
        val x = (host as y0_2).x
        y0_2.d(x)
        return x
    }

    override fun zzb(): N3.c_2 {
        return (host as y0_2).B
    }

    override fun zza(
        level: zzs,
        format: String,
        args: List<*>,
        primaryFlag: Boolean,
        secondaryFlag: Boolean
    ) {
        val logger = host as n0_2
        // Ordinals 1 and 4 each pick among three targets: primaryFlag wins, else secondaryFlag
        // false picks the middle one, else the last; 2 and unlisted ordinals fall to z. Example:
        // ordinal 1 with flags false and true gives t.
        val target: W_2 = when (level.ordinal) {
            0 -> logger.zzj().A
            1 -> if (primaryFlag) {
                logger.zzj().u
            } else if (!secondaryFlag) {
                logger.zzj().v
            } else {
                logger.zzj().t
            }
            4 -> if (primaryFlag) {
                logger.zzj().x
            } else if (!secondaryFlag) {
                logger.zzj().y
            } else {
                logger.zzj().w
            }
            3 -> logger.zzj().B
            else -> logger.zzj().z
        }
        // Zero or more than three arguments log only the format; with two, the format goes between
        // them.
        when (args.size) {
            1 -> target.c(format, args[0])
            2 -> target.a(args[0], format, args[1])
            3 -> target.d(format, args[0], args[1], args[2])
            else -> target.b(format)
        }
    }

    override fun zzd(): A8.a_2 {
        return (host as y0_2).t
    }

    override fun zzj(): X3.U_2 {
        val w = (host as y0_2).w
        y0_2.d(w)
        return w
    }

    override fun zza_5(): Any? {
        val context = ((host as i_2).o as h_2).o as Context
        return e_2(
            K4.n_2("AppUpdateListenerRegistry"),
            IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"),
            context
        )
    }

    companion object {
        @JvmStatic
        fun buildCacheFileName(url: String, extension: b_2, isTemp: Boolean): String {
            return "lottie_cache_" + url.replace(Regex("\\W+"), "") + if (isTemp) ".temp" + extension.o else extension.o
        }
    }

    override fun c(name: String?, status: Int, error: IOException, bs: ByteArray?, map: MutableMap<String, String>?) {
        (host as r2_2).s(name, status, error, bs, map)
    }

}
