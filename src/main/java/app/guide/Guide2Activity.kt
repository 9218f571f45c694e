/*
 * Fills the second guide page with demo trip readings. The fixed duration, distance and averages
 * depend on whether the region setting equals the imperial code, while the speed limit and current
 * speed come from per-region tables with a fallback. After setting the texts it posts
 * GuideLayoutRunnable on the root view, which adjusts the readings frame and speed label margins
 * from their measured bottoms once layout is done. The start button is wired through a debounced
 * FormatLambda, and the line indicator is put on the second of three pages. onResume is final and
 * sends three analytics events on every resume.
 */
package app.guide

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dashboard.BaseFragment
import app.ui2.FormatLambda
import app.locale.LocaleUtil
import app.config.AppConfig
import app.util.Analytics
import app.util2.UtilityHub
import com.bumptech.glide.Glide
import java.math.BigDecimal
import java.math.BigInteger
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.DurationDigitalView2
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedGuideTextView
import speedometer.gpsspeedometer.gps.odometer.speed.view.ViewPagerLineIndicator

abstract class Guide2Activity : BaseFragment() {

    /**
     * Final so that subclasses always send these events after super.onResume().
     */
    final override fun onResume() {
        super.onResume()
        // Events fire on each resume, in the order log, value, then track, unlike the first page.
        Analytics.logEvent("guide_2_show_first")
        Analytics.logEventValue("guide_process", "guide_2_show")
        Analytics.trackEvent("guide_2_show_first")
    }

    override fun initView() {
        val textTitleGuide: TextView? = findView(R.id.textTitleGuide)
        textTitleGuide?.text = resources.getString(R.string.title_guide, resources.getString(R.string.guide_title_name))
        val textTitleGuideCount: TextView? = findView(R.id.textTitleGuideCount)
        // Uses the same title and fixed progress text as the first page.
        textTitleGuideCount?.text = resources.getString(R.string.text_guide_percent, "37/45")

        //duration
        val durationView: DurationDigitalView2? = findView(R.id.textViewDuration)
        // The duration view receives a fixed sample value that is the same for every region.
        durationView?.notifyTimeText(8498L)
        //distance
        val textDistanceValue: TextView? = findView(R.id.distanceText)
        // Float.toString produces the text, so 160.52f shows as "160.52" and 257.3f as "257.3".
        textDistanceValue?.text =
            (if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
                160.52f
            } else {
                257.3f
            }).toString()
        // imageScreen is also handed to the layout runnable below as the view whose bottom is
        // measured.
        val viewSpeedImg: ImageView? = findView(R.id.imageScreen)
        viewSpeedImg?.let {
            Glide.with(this).load(R.drawable.img_phone_guide01).into(viewSpeedImg)
        }
        //Average
        val textViewAverage: TextView? = findView(R.id.textAverageValue)
        // 68.0f and 109.0f keep a trailing .0 in their text and show as "68.0" or "109.0".
        textViewAverage?.text =
            (if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
                68.0f
            } else {
                109.0f
            }).toString()
        //max-speed
        val textViewMaxSpeed: TextView? = findView(R.id.textViewMaxSpeed)
        // The max speed text is the same "120.0" in every region, with no unit switch.
        textViewMaxSpeed?.text = "120.0"
        val speedLimit: TextView? = findView(R.id.labelSpeedLimitValue)
        if (speedLimit != null) {
            // Branches are tried top to bottom, so if two region codes were equal the first would
            // win; any unmatched or unknown setting falls to 120.
            val speedLimitValue = when (LocaleUtil.readValue(AppConfig.regionSetting)) {
                AppConfig.imperialRegion.code -> 85f
                AppConfig.regionE.code -> 120f
                AppConfig.regionF.code -> 130f
                AppConfig.regionG.code -> 120f
                AppConfig.regionL.code -> 120f
                AppConfig.regionI.code -> 140f
                AppConfig.regionB.code -> 130f
                AppConfig.regionC.code -> 130f
                AppConfig.regionM.code -> 140f
                AppConfig.regionD.code -> 130f
                AppConfig.regionP.code -> 120f
                AppConfig.regionQ.code -> 120f
                AppConfig.regionK.code -> 120f
                AppConfig.regionO.code -> 120f
                AppConfig.regionN.code -> 100f
                AppConfig.regionH.code -> 130f
                AppConfig.regionJ.code -> 120f
                AppConfig.regionS.code -> 120f
                AppConfig.regionR.code -> 120f
                AppConfig.regionT.code -> 110f
                AppConfig.regionU.code -> 100f
                AppConfig.regionV.code -> 120f
                AppConfig.regionW.code -> 110f
                else -> 120f // Default
            }
            // The float passes through its string form into BigDecimal: 120f becomes "120.0",
            // stripTrailingZeros makes 1.2E+2, and toPlainString prints "120". A zero value is
            // mapped to scale 0 so it prints "0".
            val decimal = BigDecimal(speedLimitValue.toString())
            speedLimit.text = (if (decimal.signum() == 0) {
                BigDecimal(BigInteger.ZERO, 0)
            } else {
                decimal.stripTrailingZeros()
            }).toPlainString()
        }
        val labelSpeedUnit: TextView? = findView(R.id.viewSpeedUnit)
        // Any region other than imperial, including an unset value, gets km/h units here and in
        // the unit labels below.
        labelSpeedUnit?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.speedUnit
        } else SpeedAndDistanceUnitEnum.KMH.speedUnit
        //SpeedoMeter
        val speedometer: SpeedGuideTextView? = findView(R.id.textSpeedGuide)
        if (speedometer != null) {
            // Each sample speed sits just above the matching entry in the limit table: 5 over for
            // every listed region and the default (120 to 125), and 4 over for imperial (85 to
            // 89). Keep both tables in step when adding a region.
            val speed = when (LocaleUtil.readValue(AppConfig.regionSetting)) {
                AppConfig.imperialRegion.code -> 89f
                AppConfig.regionE.code -> 125f
                AppConfig.regionF.code -> 135f
                AppConfig.regionG.code -> 125f
                AppConfig.regionL.code -> 125f
                AppConfig.regionI.code -> 145f
                AppConfig.regionB.code -> 135f
                AppConfig.regionC.code -> 135f
                AppConfig.regionM.code -> 145f
                AppConfig.regionD.code -> 135f
                AppConfig.regionP.code -> 125f
                AppConfig.regionQ.code -> 125f
                AppConfig.regionK.code -> 125f
                AppConfig.regionO.code -> 125f
                AppConfig.regionN.code -> 105f
                AppConfig.regionH.code -> 135f
                AppConfig.regionJ.code -> 125f
                AppConfig.regionS.code -> 125f
                AppConfig.regionR.code -> 125f
                AppConfig.regionT.code -> 115f
                AppConfig.regionU.code -> 105f
                AppConfig.regionV.code -> 125f
                AppConfig.regionW.code -> 115f
                else -> 125f // Default
            }
            speedometer.setSpeed(speed)
        }
        //odo
        val labelDistUnit: TextView? = findView(R.id.labelDistanceUnit)
        labelDistUnit?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.distanceUnit
        } else SpeedAndDistanceUnitEnum.KMH.distanceUnit
        //guide speed
        val labelSpeedGuideUnit: TextView? =
            findView(R.id.textSpeedGuideUnit)
        labelSpeedGuideUnit?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.speedUnit
        } else SpeedAndDistanceUnitEnum.KMH.speedUnit
        //Average
        val labelAverageUnit: TextView? = findView(R.id.textAverageUnit)
        labelAverageUnit?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.speedUnit
        } else SpeedAndDistanceUnitEnum.KMH.speedUnit
        val speedUnitLabel: TextView? = findView(R.id.viewSpeedUnit)
        speedUnitLabel?.text = if (LocaleUtil.readValue(AppConfig.regionSetting) == AppConfig.imperialRegion.code) {
            SpeedAndDistanceUnitEnum.MPH.speedUnit
        } else SpeedAndDistanceUnitEnum.KMH.speedUnit

        // adjust the margins once the layout has been measured
        val viewAnchor: View? = findView(R.id.anchorSpeed)
        // The runnable sets frameReadings' bottom margin to how far anchorSpeed reaches below
        // imageScreen, so bottoms of 900 and 860 give 40. It leaves the margin unchanged when the
        // anchor is not lower.
        val speedLayout: View? = findView(R.id.imageScreen)
        val speedLabel: View? = findView(R.id.layoutSpeedLabel)
        // Uses post so that bottoms are read after layout. Nothing is adjusted when the view is gone.
        view?.post(GuideLayoutRunnable(this, speedLabel, viewAnchor, speedLayout))

        //start
        val buttonStart: TextView? = findView(R.id.buttonStart)
        if (buttonStart != null) {
            // Debounced click handling uses a FormatLambda built from this fragment and 1.
            UtilityHub.setOnClickDebounced(
                buttonStart,
                FormatLambda(this, 1)
            )
            buttonStart.text = getString(R.string.start)
        }
        //Text guide
        val textGuide: TextView? = findView(R.id.textGuide)
        textGuide?.text = getString(R.string.text_guide_dashboard_2)
        val textGuideCount: TextView? = findView(R.id.textGuideCount)
        textGuideCount?.text = getString(R.string.guide_two_count)

        // indicator
        val indicator: ViewPagerLineIndicator? =
            findView(R.id.pageIndicatorLine)
        indicator?.let {
            it.pageCount = 3
            it.invalidate()
            it.currentPage = 1
            // As on the first page, the offset works out to 0; only currentPage differs, and it is
            // set to 1 here.
            it.lineOffset = (it.trackWidth - it.lineWidth) * 0.0f
            it.invalidate()
        }
    }
}
