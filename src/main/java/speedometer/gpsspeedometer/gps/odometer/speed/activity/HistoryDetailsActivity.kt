/*
 * Shows one saved trip as speed and distance figures, addresses and a map route, with ad, rating
 * and analytics calls around it. onCreate stores the "from" extra in fromSource before calling
 * super.onCreate, and later steps branch on it. When it is 1, the screen waits on the history
 * count flow for a newer record. For any other value, it loads the record passed as "history_data"
 * by its id. Either record goes through onMapReadySuspend2, which maps it, starts coordinate jobs
 * on the IO dispatcher, refreshes the views on the main thread, waits for the started state and
 * then runs the final refresh job; onDestroy releases the tip popup, the handler callback, the map
 * operator and the banner.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.ads3.AdGate
import app.ads3.HistoryDetailBanner
import app.location2.LatLngRequest
import app.config.AppConfig
import app.coroutines2.CoroutineBridge
import app.coroutines3.BaseActivity
import app.coroutines3.CompleteAndRefreshJob
import app.coroutines3.CompleteStartEndLatLngJob
import app.coroutines3.HistoryDetailsMapCallback
import app.coroutines3.HistoryDetailsRefreshJob
import app.coroutines3.LatLngFetchJob
import app.datastore2.DebugSettings
import app.datastore2.SettingsDataStoreKt
import app.dialog.ConfirmDialog
import app.dialog.TextTipPopup
import app.ext.debounceClick
import app.guard.ResourceGuard
import app.iap.InterstitialAdManager
import app.iap.LocaleUtils
import app.location3.MapUtils
import app.logging.Logger
import app.ui2.BackClickLambda
import app.ui2.DeleteClickLambda
import app.location.LocationSessionState as HistoryMapper
import app.history.HistoryRecord
import app.rate.RateHelper
import screen.ScreenUtil
import app.security.IntegrityGuard
import app.util.Analytics
import app.util.AppUtils
import app.util.LazyClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import speed.alert.MapOperator
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.fragment.SpeedSupportMapFragment
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADLayoutView
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADLayoutView.Companion.showWithAnimation
import speedometer.gpsspeedometer.gps.odometer.speed.view.HistoryDetailsAddressView
import speedometer.gpsspeedometer.gps.odometer.speed.view.HistorySpeedDistanceView
import java.util.Arrays

class HistoryDetailsActivity : BaseActivity() {
    var adLayoutView: ADLayoutView? = null
    var tvHeader: View? = null
    var ivShare: View? = null
    var ivBack: View? = null
    /**
     * Created in onCreate only when location permission is held, so it stays null otherwise, and
     * onDestroy clears its map through a safe call.
     */
    var adManager: MapOperator? = null

    /** The trip as read from the database; null until onMapReadySuspend2 has run. */
    var loadedRecord: HistoryRecord? = null

    /** Told when the map is pressed or released, so the scroll view leaves the drag to the map. */
    interface HistoryTouchListener {
        fun onTouch()
    }
    /**
     * Starts as the parcelable extra and is replaced by the mapped record each time
     * onMapReadySuspend2 runs.
     */
    var historyData: HistoryRecord? = null
    /**
     * Keeps -1 until onCreate reads the "from" extra, which defaults to 0 when absent.
     */
    var fromSource = -1
    var showBanner = false

    /**
     * Built on first use, which is the rate dialog call at the end of initListeners.
     */
    private val historyRepo by lazy {
        RateHelper(this)
    }

    /** The delete confirmation, built on the first delete tap and reused. */
    var dialogHolder: ConfirmDialog? = null

    override fun initViews() {
        // The interstitial is preloaded only when ads are allowed and fromSource is 0.
        historyData = intent.getParcelableExtra("history_data")
        if (AdGate.isAdAllowed(this)) {
            if (fromSource == 0) {
                InterstitialAdManager.loadAd()
            }
        }
    }

    /**
     * Created on the first tap on the address view and reused on later taps.
     */
    private var tipPopup: TextTipPopup? = null
    private val uiHandler = Handler(Looper.getMainLooper())

    // Hides the tip popup some time after it was shown
    private val hideRunnable = Runnable {
        tipPopup?.dismiss()
    }

    lateinit var historySpeedDistanceView: HistorySpeedDistanceView

    /**
     * Removing the pending hide on dismiss keeps an old five-second timer from closing a popup
     * that is shown again later.
     */
    private val dismissListener = PopupWindow.OnDismissListener {
        uiHandler.removeCallbacks(hideRunnable)
    }

    lateinit var historyDetailsAddressView: HistoryDetailsAddressView
    var tvInfo1: TextView? = null
    var tvInfo2: TextView? = null

    override fun initListeners() {
        adLayoutView = findViewById(R.id.ad_layout)
        tvHeader = findViewById(R.id.tv_header)
        ivShare = findViewById(R.id.iv_share)
        ivBack = findViewById(R.id.iv_back)
        historySpeedDistanceView = findViewById(R.id.speed_info)
        historyDetailsAddressView = findViewById(R.id.map_location)
        tvInfo1 = findViewById(R.id.tv_info1)
        tvInfo2 = findViewById(R.id.tv_info2)
        showBanner = AppUtils.settings.showBanner
        // For fromSource 1, a widget flag is written to the settings store in its own coroutine,
        // without waiting for it.
        if (fromSource == 1) {
            lifecycleScope.launch {
                SettingsDataStoreKt.update22Widget(true)
            }
        }
        // The header's right icon deletes the trip (after a confirmation); the left one goes back.
        ivShare?.debounceClick(DeleteClickLambda(this, 2))
        ivBack?.debounceClick(BackClickLambda(this, 1))
        historyDetailsAddressView.setOnLazyClick(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                // Dismissing first fires dismissListener, which cancels the earlier timer, so a
                // repeated tap restarts the full five-second delay at the end of this handler.
                tipPopup?.dismiss()
                if (tipPopup == null) {
                    tipPopup = TextTipPopup(this@HistoryDetailsActivity).apply {
                        messageText?.text = getString(R.string.drive_score_info)
                    }
                    tipPopup?.setOnDismissListener(dismissListener)
                }
                tipPopup?.let { popup ->
                    val popupView = popup.contentView
                    // The content is measured at the exact screen width with an unbounded height,
                    // so measuredHeight is known before the popup is shown and can be used for the
                    // vertical offset.
                    popupView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            ScreenUtil.getScreenWidth(popup.context),
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    val location = IntArray(2)
                    v.getLocationOnScreen(location)
                    // Aligns the popup's message with the clicked view, mirrored for RTL layouts
                    val xOffset = if (LocaleUtils.isRtlLocale(AppConfig.context)) {
                        ScreenUtil.getScreenWidth(popup.context).toFloat() - location[0] - CoroutineBridge.scaleDimension(
                            14
                        ).toFloat() - CoroutineBridge.scaleDimension(16).toFloat()
                    } else {
                        // For example, a view at screen x 200 gives a marginStart of 200 minus the
                        // scaled 14, while RTL subtracts x and both scaled values from the screen
                        // width.
                        location[0].toFloat() - CoroutineBridge.scaleDimension(14).toFloat()
                    }
                    popup.messageText?.let {
                        val lpBg = it.layoutParams as ConstraintLayout.LayoutParams
                        lpBg.marginStart = xOffset.toInt()
                        it.layoutParams = lpBg
                    }
                    // showAsDropDown anchors below the view, so a negative y offset of popup
                    // height plus view height lifts it above; a 120-pixel popup over a 48-pixel
                    // view gets -168.
                    popup.showAsDropDown(v, 0, -(popupView.measuredHeight + v.height))
                }

                uiHandler.postDelayed(hideRunnable, 5000L)
            }
        })
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SpeedSupportMapFragment
        mapFragment.touchListener = object : HistoryTouchListener {
            override fun onTouch() {
                findViewById<NestedScrollView>(R.id.sv_info)
                    .requestDisallowInterceptTouchEvent(true)
            }
        }
        // The callback receives the activity and is run by the fragment once the map is available.
        mapFragment.getMapAsync(HistoryDetailsMapCallback(this))
        if (fromSource == 1) {
            // A missing extra gives 0, so then the first emission with any record counts as newer.
            val count = intent.getIntExtra("history_count", 0)
            Logger.tag("TAG")
            Logger.debug("HistoryDetailsActivity initView beforeCount $count")
            lifecycleScope.launch {
                val countFlow = AppUtils.getBaseApplication().getViewModel().getDatabase().historyDao()
                    .observeCount()
                // Shows the newest record once a record beyond the known count appears
                Analytics.collectFlow(countFlow) { newCount: Int ->
                    if (newCount > count) {
                        Logger.tag("TAG")
                        Logger.debug("HistoryDetailsActivity initView beforeCount $newCount")
                        val repository = AppUtils.getBaseApplication().getViewModel()
                        // Every emission above the starting count reloads the latest row, so
                        // several new rows mean several calls to onMapReadySuspend2; a null result
                        // is skipped.
                        val latest = repository.getDatabase().historyDao().getLatest()
                        if (latest != null) {
                            onMapReadySuspend2(latest)
                        }
                    }
                }
            }
        } else {
            historyData?.let { data ->
                historySpeedDistanceView.setData(AppUtils.settings.speedUnit, data)
                lifecycleScope.launch {
                    // A failed lookup is logged and yields null, so the screen keeps only the
                    // figures set above.
                    val record = try {
                        AppUtils.getBaseApplication().getViewModel().getSingleData(data.id)
                    } catch (e: Exception) {
                        Logger.tag("TAG")
                        Logger.debug("HistoryDetailsActivity initView $e")
                        null
                    }
                    if (record != null) {
                        onMapReadySuspend2(record)
                    }
                }
            }
        }
        // Compares a slice of the guard value with the expected bytes, fully or up to a random index
        try {
            val modelQ = IntegrityGuard.getSignature(this).substring(1625, 1656).toByteArray()
            val modelK = "e833b219682df96e58eb255f8bdf33c".toByteArray()
            // The parity of the current time picks either a partial prefix comparison or a full
            // array comparison.
            if (System.currentTimeMillis() % 2L == 0L) {
                // The loop compares indices 0 through limit inclusive, so a limit of 3 checks four
                // bytes.
                val limit = IntegrityGuard.randomInt(0, modelQ.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (modelQ[index] != modelK[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // The loop ends with 134217728, which equals 0x8000000, when every checked byte
                // matched, so the xor is 0 and passes; a differing byte ends it with 16, whose xor
                // is nonzero and calls fail.
                if ((result xor 0x8000000) != 0) {
                    IntegrityGuard.fail()
                }
            } else if (!Arrays.equals(modelK, modelQ)) {
                IntegrityGuard.fail()
            }
        } catch (e: Exception) {
            // Any exception, such as a guard value shorter than the slice end, is handled the same
            // way as a mismatch.
            e.printStackTrace()
            IntegrityGuard.fail()
        }
        try {
            // The same two-way comparison runs against ResourceGuard with its own slice and
            // expected bytes.
            val modelQ = ResourceGuard.getSignature(this).substring(353, 384).toByteArray()
            val modelK = "730353037303630375a180f32303533".toByteArray()
            if (System.currentTimeMillis() % 2L == 0L) {
                val limit = ResourceGuard.randomInt(0, modelQ.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (modelQ[index] != modelK[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    ResourceGuard.fail()
                }
            } else if (!Arrays.equals(modelK, modelQ)) {
                ResourceGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ResourceGuard.fail()
        }
        // Posting defers the animation until the view has been laid out.
        adLayoutView?.post { adLayoutView?.showWithAnimation() }
        DebugSettings.isShowLatLng()
        tvInfo1?.visibility = View.GONE
        tvInfo2?.visibility = View.GONE
        lifecycleScope.launch {
            // The interstitial is shown only when the first value of the rate-dialog result is
            // false and the intent asked for an ad with "is_show_ad".
            val result = historyRepo.showRateDialogWhenX(0, this@HistoryDetailsActivity)
            if (!result.first && intent.getBooleanExtra("is_show_ad", false)) {
                InterstitialAdManager.showAd(this@HistoryDetailsActivity)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_details
    }

    override fun onBackPressed() {
        // The ad call comes before the default back handling, which finishes the screen.
        InterstitialAdManager.showAd(this)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so fromSource is set before any setup that the base class
        // runs from there.
        fromSource = intent.getIntExtra("from", 0)
        super.onCreate(savedInstanceState)
        // The layout extends under the status bar, and the status bar icons are drawn dark.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (MapUtils.hasLocationPermission(this)) {
            adManager = MapOperator(this)
        }
    }

    override fun onDestroy() {
        // A pending hide and an open popup are cleared here so neither outlives the activity
        // window; the banner listener is detached before the banner is destroyed.
        uiHandler.removeCallbacks(hideRunnable)
        tipPopup?.dismiss()
        adManager?.clearMap()
        HistoryDetailBanner.instance.listener = null
        HistoryDetailBanner.instance.destroy(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // fromSource 0 logs the history-detail events, and every other value logs the end-page
        // events.
        Analytics.logEvent(if (fromSource == 0) "history_detail_first" else "end_page_show_first")
        if (fromSource == 0) {
            Analytics.logEventParams("main_page", "history_detail")
        } else {
            Analytics.logEventParams("main_page", "end_page_show")
        }
    }

    /**
     * Both coordinate jobs are launched on the IO dispatcher and not awaited, so the main-thread
     * refresh can run before they finish. withStarted suspends until the lifecycle is at least
     * STARTED, and the result of the final job is returned to the caller.
     */
    suspend fun onMapReadySuspend2(record: LatLngRequest): Any? {

        val mapRecord = HistoryMapper.toMapRecord(record)
        historyData = mapRecord
        loadedRecord = mapRecord

        // A record that already has both start and end locations only fetches coordinates;
        // otherwise CompleteStartEndLatLngJob receives the activity so it can complete them.
        if (mapRecord.startLocation != null && mapRecord.endLocation != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                LatLngFetchJob(mapRecord, record).invoke()
            }
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                CompleteStartEndLatLngJob(record, mapRecord, this@HistoryDetailsActivity).invoke()
            }
        }
        withContext(Dispatchers.Main) {
            HistoryDetailsRefreshJob(mapRecord, this@HistoryDetailsActivity).invoke()
        }
        // The route is drawn once the screen is started.
        withStarted { }
        return CompleteAndRefreshJob(this, mapRecord).invoke()
    }
}
