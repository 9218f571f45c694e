/*
 * Upgrade prompt built on UpgradeBaseDialog. It carries the content config, the listeners and the
 * view references. It also holds helpers for the text it shows: formatCount writes a number with a
 * single thousands comma, and resolveLimit raises a stored user count by a random step and saves
 * it. The styleBold methods turn the first <b>…</b> pair of a string into coloured spans and
 * return the text unchanged when they fail. show tells actionListener the dialog appeared, and
 * onStop cancels the pulse animation.
 */
package app.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.compat2.ColorCompat
import app.iap.IconResources
import app.preference.PreferenceStore
import app.upgrade.AppRuntime
import app.support.PriceStore
import app.upgrade.UpgradeController
import app.support.UpgradeHelper
import app.upgrade.UpgradeConfig
import app.upgradeui.DialogLifecycle
import app.upgradeui.UpgradeBaseDialog
import app.upgradeui.UpgradeListener
import app.util.DrawableUtil
import app.iap.TypefaceSpan
import app.callbacks.ConfirmCallback
import com.airbnb.lottie.LottieAnimationView
import java.util.Locale
import kotlin.math.floor
import speedometer.gpsspeedometer.gps.odometer.speed.R

class UpgradeDialog(
    @JvmField val hostActivity: Activity,
    @JvmField val resultListener: UpgradeHelper?,
    config: UpgradeConfig?,
    @JvmField val maxCount: Int,
    @JvmField val actionListener: UpgradeListener?,
    @JvmField val upgradeChecker: app.support.BaseUpgradeController
) : UpgradeBaseDialog(hostActivity), DialogLifecycle {

    /** The dialog's content; when none was given, one whose title says a new version is there. */
    @JvmField
    val config: UpgradeConfig = config ?: UpgradeConfig(title = hostActivity.getString(R.string.have_new_upgrade))

    /** The update checker the update button starts the update with. */
    val upgradeHelper: UpgradeHelper?
        get() = resultListener

    /** The layout variant shown ("A" or the other). */
    val variant: String
        get() = variantCode

    val activityContext: Activity
        get() = hostActivity

    /** Told when the update button was pressed, before the dialog closes: the host's onClickUpdate. */
    @JvmField
    var callback: ConfirmCallback? = ConfirmCallback { actionListener?.onClickUpdate() }

    @JvmField
    var isActive = true
    @JvmField
    var titleView: AppCompatTextView? = null
    @JvmField
    var messageView: AppCompatTextView? = null
    @JvmField
    var countView: AppCompatTextView? = null
    @JvmField
    var closeView: View? = null
    @JvmField
    var listView: RecyclerView? = null
    @JvmField
    var animationView: LottieAnimationView? = null
    @JvmField
    var iconView: AppCompatImageView? = null
    @JvmField
    var itemAdapter: BulletListAdapter? = null
    @JvmField
    var pulseAnimator: AnimatorSet? = null
    /**
     * Starts as "A", and variant reads it.
     */
    @JvmField
    var variantCode = "A"

    companion object {
        @JvmStatic
        fun formatCount(value: Int): String {
            // Only one comma is ever written. 123456 gives "123,456" and 42 gives "0,042", while
            // 1234567 gives "1234,567".
            val high = value / 1000
            val low = value % 1000
            return "$high," + String.format(Locale.ENGLISH, "%03d", low)
        }

        /** The user count as the dialog's message shows it: formatCount. */
        @JvmStatic
        fun formatLimit(value: Int): String = formatCount(value)
    }

    /**
     * When the store has no count yet, it is read from the pi_udsmu preference with a default of
     * 100000. The count is then raised and saved, and the new value is returned.
     */
    fun resolveLimit(): Int {
        val store = PriceStore.getInstance(hostActivity)
        if (store.userCount == null) {
            store.userCount = PreferenceStore.getInstance(store.context).prefs.getInt("pi_udsmu", 100000)
        }
        var value = store.userCount ?: 100000
        // The step is at most a fifth of the gap to 130000, rounded down. Example: 100000 gives a
        // bound of floor(30000 × 0.2) + 100000 = 106000, so the new value is random in
        // 100001..106000.
        val upperBound = floor((130000 - value) * 0.2f).toInt() + value
        // Once the step rounds down to 0, the bound equals the value and the count stays the same.
        if (value != upperBound) {
            value = (value + 1..upperBound).random()
        }
        PriceStore.getInstance(hostActivity).saveUserCount(value)
        return value
    }

    fun styleBoldText(text: String): CharSequence {
        return try {
            // Removing "<b>" shifts the closing tag left by 3, so begin..end covers exactly the
            // tagged text. Example: "Join <b>10</b> users" gives begin 5, end 10 - 3 = 7, and the
            // span 5..7 of "Join 10 users" is "10". The flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
            val begin = text.indexOf("<b>")
            val end = text.indexOf("</b>") - 3
            val cleaned = text.replace("<b>", "").replace("</b>", "")
            SpannableString(cleaned).apply {
                setSpan(
                    ForegroundColorSpan(context.getColor(IconResources.getCurrentIcon())),
                    begin, end, 18
                )
                setSpan(RelativeSizeSpan(1.125f), begin, end, 18)
                setSpan(StyleSpan(Typeface.BOLD), begin, end, 18)
            }
        } catch (t: Throwable) {
            AppRuntime.getInstance().ensureInitialized()
            t.printStackTrace()
            text
        }
    }

    fun styleBoldTextWithIcon(text: String): CharSequence {
        // Returning untagged text here keeps it off the exception path that styleBoldText would
        // take.
        if (!text.contains("<b>")) return text
        return try {
            val begin = text.indexOf("<b>")
            val end = text.indexOf("</b>") - 3
            val cleaned = text.replace("<b>", "").replace("</b>", "")
            SpannableString(cleaned).apply {
                setSpan(
                    ForegroundColorSpan(ColorCompat.getColor(hostActivity, IconResources.getCurrentIcon())),
                    begin, end, 18
                )
                setSpan(
                    TypefaceSpan(DrawableUtil.getFont(context, R.drawable.ic_crown)),
                    begin, end, 18
                )
            }
        } catch (t: Throwable) {
            AppRuntime.getInstance().ensureInitialized()
            t.printStackTrace()
            text
        }
    }

    /** Same as styleBoldTextWithIcon. */
    fun styleBoldWithIcon(text: String): CharSequence = styleBoldTextWithIcon(text)

    override fun onStop() {
        super.onStop()
        // Cancelling here stops the pulse from running on after the dialog stops, and the
        // reference is dropped.
        pulseAnimator?.cancel()
        pulseAnimator = null
    }

    override fun show() {
        super.show()
        AppRuntime.getInstance().ensureInitialized()
        // actionListener hears about the dialog only after super.show has returned.
        actionListener?.onDialogShown()
    }
}
