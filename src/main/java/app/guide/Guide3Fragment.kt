/*
 * Third guide page: each time it resumes it logs analytics for being shown, and once its views are
 * ready it fills in a sample speed reading, a unit label, the illustration, title, description, a
 * debounced continue button and a page indicator. Each view is looked up by id and skipped if not
 * found.
 */
package app.guide

import android.widget.ImageView
import android.widget.TextView
import app.config.AppConfig
import app.config.AppConfig.UnitOption
import app.dashboard.BaseFragment
import app.locale.LocaleUtil
import app.ui2.GuideClickLambdaB
import app.util.Analytics
import app.util2.UtilityHub
import com.bumptech.glide.Glide
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedTextView
import speedometer.gpsspeedometer.gps.odometer.speed.view.ViewPagerLineIndicator

abstract class Guide3Fragment : BaseFragment() {
    companion object {
        const val START_INDEX = 0
    }

    final override fun onResume() {
        super.onResume()
        // The same key goes to logEventOnce and then to markEventLogged, while guide_process is
        // logged on every resume.
        Analytics.logEventOnce("guide_3_show_first")
        Analytics.logEvent("guide_process", "guide_3_show")
        Analytics.markEventLogged("guide_3_show_first")
    }

    override fun onViewReady() {
        // A fixed sample reading of 96 is shown whatever the unit setting.
        findView<SpeedTextView>(R.id.tvSpeed)?.setSpeed(96f)
        // An imperial unit setting gives the MPH label; any other result gives the KMH label.
        findView<TextView>(R.id.tvSpeedUnit)?.text =
            if (LocaleUtil.getUnit(AppConfig.unitSetting) == UnitOption.IMPERIAL) {
                SpeedAndDistanceUnitEnum.MPH.speedUnit
            } else {
                SpeedAndDistanceUnitEnum.KMH.speedUnit
            }

        findView<ImageView>(R.id.ivIllustration)?.let { iv ->
            Glide.with(this)
                .load(R.drawable.guide_2)
                .into(iv)
        }

        findView<TextView>(R.id.tvBtnContinue)?.let { tv ->
            UtilityHub.setOnClickDebounced(tv, GuideClickLambdaB(this, 1))
            tv.text = getString(R.string.common_text_continue)
        }

        findView<TextView>(R.id.tvTitle)?.let { tv ->
            tv.text = getString(R.string.guide_custom)
        }

        findView<TextView>(R.id.tvDescription)?.let { tv ->
            tv.text = getString(R.string.guide_3_description)
        }

        // Three pages, third one selected, no scroll offset
        findView<ViewPagerLineIndicator>(R.id.pageIndicator)?.apply {
            // invalidate runs after the page count and again after the position fields, so each
            // change is redrawn.
            pageCount = 3
            invalidate()
            currentPage = 2
            lineOffset = (trackWidth - lineWidth) * 0f
            invalidate()
        }
    }
}
