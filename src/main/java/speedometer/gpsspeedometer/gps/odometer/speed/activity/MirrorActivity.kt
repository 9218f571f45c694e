/*
 * Shows the current speed as a landscape mirror display that closes on any tap. `initView` wires
 * the views and starts two flow collectors in `lifecycleScope`: `LocationCollector` redraws the
 * speed on each location update, and `SpeedZeroCollector` resets it to 0 for certain index values.
 * The activity also registers with `SpeedWarnAnimationHelper` to show or hide the over-speed
 * animation, and unregisters in `onDestroy`. `onCreate` runs a signature comparison before hiding
 * the status bar.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import speed.alert.SpeedWarnAnimationHelper
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.util.AppUtils
import app.util.LazyClickListener
import app.compat2.ColorCompat
import app.config.AppConfig
import hooks.ActivityHooks
import integrity.SignatureCheck
import kotlinx.coroutines.launch
import app.location.LocationSessionState
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedTextView
import app.iap.AppUtils as DisplayUtils
import app.iap.IconResources

class MirrorActivity : BaseActivity(), LazyClickListener, SpeedWarnAnimationHelper.OverSpeedListener {
    lateinit var mirrorView: View
    lateinit var speedTextView: SpeedTextView
    lateinit var speedUnitView: TextView

    override fun initView() {
        // Landscape is forced here, so the layout picked by `getLayoutId` is always shown
        // sideways.
        getActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        mirrorView = findViewById(R.id.mirror_view)
        speedTextView = findViewById(R.id.speed)
        speedUnitView = findViewById(R.id.speed_unit)
        // The unit label's color follows whichever icon resource is current, not a fixed color.
        speedUnitView.setTextColor(ColorCompat.getColor(this, IconResources.getCurrentIcon()))
        mirrorView.setOnClickListener(this)

        // The unit label is set once here from the settings; the collectors only redraw the
        // number.
        speedUnitView.text = AppUtils.settings.speedAndDistanceUnit.speedUnit
        // `lifecycleScope` cancels both collections when the activity is destroyed, so the
        // collectors' references to this activity end with it.
        lifecycleScope.launch {
            LocationSessionState.lastRouteFlow.collect(LocationCollector(this@MirrorActivity))
        }
        lifecycleScope.launch {
            LocationSessionState.activeIndexFlow.collect(SpeedZeroCollector(this@MirrorActivity))
        }
        // This is paired with `removeOverSpeedListener` in `onDestroy`; without that removal the
        // helper would keep calling back into a destroyed activity.
        SpeedWarnAnimationHelper.addOnOverSpeedListener(this)
    }

    override fun onOverSpeedChanged(overSpeed: Boolean) {
        if (overSpeed) {
            SpeedWarnAnimationHelper.showWarnAnimation(this)
        } else {
            SpeedWarnAnimationHelper.hideWarnAnimation(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHooks.onActivityCreated(this)
        // 完整性校验：随机比较前缀或比较全部字节，不一致时中止
        try {
            // Takes a 31-character slice of the signature string. If the signature is shorter,
            // `substring` throws, and the catch below treats that as a failure.
            val signature = SignatureCheck.getSignature(this).substring(2298, 2329)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "8e716d8bc0ca596d9e7d50790a27ed4".toByteArray(Charsets.UTF_8)
            // On an even millisecond only a random prefix is compared. With 31 bytes, `nextInt(0,
            // 15)` gives `last` in 0..14, so between 1 and 15 leading bytes are checked.
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureCheck.random.nextInt(0, actual.size / 2)
                for (i in 0..last) {
                    if (actual[i] != expected[i]) {
                        SignatureCheck.fail()
                    }
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }
        DisplayUtils.setStatusBarVisible(this, false)
    }

    override fun getLayoutId(): Int {
        // Right-to-left locales get the mirrored layout variant.
        return if (DisplayUtils.isRtlLocale(AppConfig.instance)) R.layout.activity_mirror_rtl else R.layout.activity_mirror
    }

    /**
     * Only `mirrorView` registers this listener, so tapping the display closes the screen.
     */
    override fun onLazyClick(v: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        SpeedWarnAnimationHelper.removeOverSpeedListener(this)
    }
}
