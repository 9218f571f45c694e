/*
 * Fills the first guide page with a fixed demo dashboard. Every reading and unit label comes from
 * one of two sets of sample values: one for when the stored region setting equals the imperial
 * region code, and one for any other value. initView looks up each view through findView and skips
 * any that is missing. It also loads the map and phone images with Glide, wires the start button
 * through a debounced SendClickLambda, and puts the line indicator on the first of three pages.
 * onResume is final and sends three analytics events after the base class has run.
 */
package app.guide

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dashboard.BaseFragment
import app.ui2.SendClickLambda
import app.locale.LocaleUtil
import app.config.AppConfig
import app.util.Analytics
import app.util2.UtilityHub
import com.bumptech.glide.Glide
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.dashboard.DroPointerSpeedometerGuide
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.ViewPagerLineIndicator

abstract class Guide1Activity : BaseFragment() {

    /**
     * Final so that subclasses always send these three events after super.onResume().
     */
    final override fun onResume() {
        super.onResume()
        // onResume runs each time the fragment comes back to the foreground, so these events are
        // sent on every resume, not just once.
        Analytics.logEvent("guide_1_show_first")
        Analytics.trackEvent("guide1_show_first")
        Analytics.logEventValue("guide_process", "guide_1_show")
    }

    override fun initView() {
        // pull the speed unit up by the toolbar height
        val viewSpeedUnit: View? = findView(R.id.viewSpeedUnit)
        // The cast below assumes the view's parent is a ConstraintLayout; any other parent makes
        // it throw.
        if (viewSpeedUnit != null) {
            val params = viewSpeedUnit.layoutParams as ConstraintLayout.LayoutParams
            // The margin is the negative of the toolbar height, so a toolbar_height_new of 56 px
            // gives a top margin of -56.
            params.topMargin = -resources.getDimensionPixelSize(R.dimen.toolbar_height_new)
            viewSpeedUnit.layoutParams = params
        }
        val textTitleGuide: TextView? = findView(R.id.textTitleGuide)
        textTitleGuide?.text = resources.getString(R.string.title_guide, resources.getString(R.string.guide_title_name))
        val textTitleGuideCount: TextView? = findView(R.id.textTitleGuideCount)
        // The progress text passed as the format argument is fixed, so it does not change with the
        // region.
        textTitleGuideCount?.text = resources.getString(R.string.text_guide_percent, "37/45")


        val icMap: ImageView? = findView(R.id.icMap)
        icMap?.let {
            Glide.with(this).load(R.drawable.img_start_map).into(it)
        }
        val imageScreen: ImageView? = findView(R.id.imageScreen)
        imageScreen?.let {
            Glide.with(this).load(R.drawable.img_phone_guide01).into(it)
        }
        //SpeedoMeter
        val valueSpeed =
            if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) 56 else 90

        // valueSpeed is 56 for the imperial region and 90 otherwise; the same number feeds both
        // the text and the gauge, so they show one reading.
        val textSpeed: TextView? = findView(R.id.viewSpeed)
        textSpeed?.text = "$valueSpeed"
        val speedodmeter: DroPointerSpeedometerGuide? =
            findView(R.id.circularGauge)
        speedodmeter?.setSpeedAt(valueSpeed)
        // This is the same id as the view given a negative margin above, now treated as a TextView
        // for its unit label.
        val labelSpeedUnit: TextView? = findView(R.id.viewSpeedUnit)
        labelSpeedUnit?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.speedUnit
        } else SpeedAndDistanceUnitEnum.KMH.speedUnit
        // distanceText gets sample text: "90" for imperial, "145" otherwise.
        val speedLimit: TextView? = findView(R.id.distanceText)
        speedLimit?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            "90"
        } else "145"
        //odo

        val labelDistUnit: TextView? =
            findView(R.id.labelDistanceUnit)
        labelDistUnit?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.distanceUnit
        } else SpeedAndDistanceUnitEnum.KMH.distanceUnit

        //Average
        val textAverage: TextView? = findView(R.id.textAverageValue)
        textAverage?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            "62"
        } else "100"
        val textAverageUnit: TextView? = findView(R.id.textAverageUnit)
        textAverageUnit?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.speedUnit
        } else SpeedAndDistanceUnitEnum.KMH.speedUnit
        //max speed
        val textViewMaxSpeed: TextView? = findView(R.id.textViewMaxSpeed)
        textViewMaxSpeed?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            "70"
        } else "113"
        val labelSpeedUnitMax: TextView? = findView(R.id.labelSpeedUnitMax)
        labelSpeedUnitMax?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.speedUnit
        } else SpeedAndDistanceUnitEnum.KMH.speedUnit
        //start
        val buttonStart: TextView? = findView(R.id.buttonStart)
        if (buttonStart != null) {
            // Clicks go through the debounced helper, with a SendClickLambda built from this
            // fragment and 3.
            UtilityHub.setOnClickDebounced(
                buttonStart,
                SendClickLambda(this, 3)
            )
            buttonStart.text = getString(R.string.start)
        }
        //Text guide
        val textGuide: TextView? = findView(R.id.textGuide)
        textGuide?.text = getString(R.string.text_guide_dashboard)
        val textGuideCount: TextView? = findView(R.id.textGuideCount)
        textGuideCount?.text = getString(R.string.guide_one_count)

        // indicator
        val indicator: ViewPagerLineIndicator? =
            findView(R.id.pageIndicatorLine)
        indicator?.let {
            it.pageCount = 3
            it.invalidate()
            it.currentPage = 0
            // lineOffset is always 0 because the gap is multiplied by 0.0f; a 300 track and a 100
            // line give 200 * 0 = 0.
            it.lineOffset = (it.trackWidth - it.lineWidth) * 0.0f
            it.invalidate()
        }
    }
}
