package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.location.LocationSessionState
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.*
import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.coroutines3.LoadPageDataCoroutine
import app.datastore2.SettingsState
import app.location2.LatLngRequest
import app.ui2.IndicatorAction
import app.adapter.HistoryLoadMoreAdapter
import com.chad.library.adapter.base.QuickAdapterHelper
import app.util.AppUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.HistoryItemView

@RunWith(RobolectricTestRunner::class)
class HistoryScreensTest {
    private val day = 86_400_000L
    private val t0 = 1_700_000_000_000L

    /** Inserts trips through the program's repository; trip i is i km, i minutes, avg 10*i. */
    private fun insertTrips(n: Int): List<Long> = runBlocking {
        val repo = BehindGate.app().getViewModel().getDatabase().locationRepository()
        repo.deleteLocations(ArrayList(repo.loadAllLocations()))
        (1..n).map { i ->
            repo.insertLocation(LatLngRequest().apply {
                distance = 1000f * i; duration = 60L * i; startDateTime = t0 + i * 3_600_000L
                endDateTime = startDateTime + 60_000L * i; maxSpeed = 20f * i; averageSpeed = 10f * i
            })
        }
    }

    /** Builds the list screen up to its signature guard, then joins its list as initView does after the guard. */
    private fun listBehindGuard(): HistoryListActivity {
        val controller = Robolectric.buildActivity(HistoryListActivity::class.java)
        val g = ExitGuard.install()
        try { controller.setup() } catch (e: Throwable) { } finally { g.uninstall() }
        val a = controller.get()
        a.historyListView.layoutManager = LinearLayoutManager(a)
        val config = HistoryLoadMoreAdapter()
        config.setOnLoadMoreListener(a.presenter)
        val helper = QuickAdapterHelper.Builder(a.contentAdapter).setTrailingLoadStateAdapter(config).build()
        a.adHolder = helper
        a.historyListView.setAdapter(helper.adapter)
        return a
    }

    private fun loadPage(a: HistoryListActivity) {
        // As initView and HistoryPresenter start it: on IO, with the list update posted to the main thread.
        a.presenter.loading = true
        a.lifecycleScope.launch(Dispatchers.IO) { LoadPageDataCoroutine(a).invoke() }
        val end = System.currentTimeMillis() + 20_000
        while (a.presenter.loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(a: HistoryListActivity): List<HistoryItemView> {
        a.historyListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        a.historyListView.layout(0, 0, 1080, 30000)
        return (0 until a.historyListView.childCount).mapNotNull { a.historyListView.getChildAt(it).findViewById<HistoryItemView>(R.id.history_item) }
    }

    private fun texts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString()) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /** The debounce keeps its last tap time in a static; the clock starts again in each test. */
    @org.junit.Before
    fun resetTapTime() {
        app.util.LazyClickListener.LazyClickHelper::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** The click listeners ignore taps within 500 ms of the last one. */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        idle()
    }

    /** Builds the details screen as openDetails/the end-of-trip page do, up to its guard. */
    private fun detailsBehindGuard(intent: Intent): HistoryDetailsActivity {
        // The map fragment needs the Play services version meta-data the manifest lacks (see report);
        // with it, Maps finds no Play services here and draws nothing.
        val app = BehindGate.app()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        if (info.metaData == null) info.metaData = android.os.Bundle()
        info.metaData.putInt("com.google.android.gms.version", com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        val controller = Robolectric.buildActivity(HistoryDetailsActivity::class.java, intent)
        val g = ExitGuard.install()
        try { controller.setup() } catch (e: Throwable) { } finally { g.uninstall() }
        return controller.get()
    }

    private fun detailsIntent(record: LatLngRequest, from: Int) =
        Intent(BehindGate.app(), HistoryDetailsActivity::class.java)
            .putExtra("history_data", LocationSessionState.toMapRecord(record)).putExtra("from", from)

    private fun kmh() { BehindGate.app(); AppUtils.settings = SettingsState(speedUnit = SpeedAndDistanceUnitEnum.KMH) }

    @Test
    fun listShowsNewestTenPerPageInChosenUnit() {
        kmh()
        val ids = insertTrips(12).map { it.toInt() }
        val a = listBehindGuard()
        loadPage(a)
        val shown = rows(a)
        assertEquals(ids.reversed().take(10), shown.map { it.item!!.id })
        assertEquals("12.0 km", shown[0].mTvDistance.text.toString())
        assertEquals("00:12:00", shown[0].mTvTime.text.toString())
        // average 120 m/s
        assertEquals("432 km/h", shown[0].mTvSpeed.text.toString())
        // Day headers: on the first row, and on a row only where the day changes (10 trips in 10 hours).
        val headers = shown.map { (it.parent as View).findViewById<TextView>(R.id.header) }
        assertTrue(headers[0].visibility == View.VISIBLE && headers[0].text.isNotEmpty())
        assertTrue(headers.count { it.visibility == View.VISIBLE } in 1..2)
        // Page 2, the last one, through the trailing row (the guard leaves the window unattached, so
        // its automatic load, posted to the view, never runs here: a tap on "Load more" does it).
        val more = a.historyListView.getChildAt(a.historyListView.childCount - 1) as TextView
        assertEquals(a.getString(R.string.history_load_more), more.text.toString())
        more.performClick()
        waitFor { a.allItems.size == 12 && !a.presenter.loading }
        assertEquals(ids.reversed(), a.allItems.map { it.id })
        rows(a)
        assertTrue(texts(a.historyListView).contains(a.getString(R.string.history_no_more)))
        // A tap on a row's details button asks for that trip's details. The screen's own listener
        // (openDetails) is set after the guard, so a recording one stands in its place here.
        val opened = ArrayList<Int>()
        a.contentAdapter.clickListener = object : app.ui2.HistoryAdapter.ItemListener {
            override fun onSelectionChanged(count: Int) {}
            override fun openDetails(historyData: app.history.HistoryRecord) { opened.add(historyData.id) }
            override fun showNoAddressPopup(view: View) {}
            override fun showItemMenu(itemView: View, moreView: View, data: app.history.HistoryRecord) {}
        }
        pause(); rows(a)[1].mMoreImageView.performClick()
        assertEquals(listOf(ids[10]), opened)
    }

    @Test
    fun deletingSelectedTripsRemovesThemFromTableAndList() {
        kmh()
        val (one, two, three) = insertTrips(3).map { it.toInt() }
        val a = listBehindGuard()
        loadPage(a)
        a.setEditMode(true, false, true)
        idle()
        // In edit mode a tap on a row ticks it (action 1); the delete panel asks for confirmation.
        for (id in listOf(three, one)) { pause(); rows(a).first { it.item!!.id == id }.mContentLayer.performClick() }
        assertEquals(listOf(three, one), a.contentAdapter.selectedItems.map { it.id })
        pause(); a.deletePanel.performClick()
        pause(); a.confirmDialog!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        waitFor { a.allItems.size == 1 }
        assertEquals(listOf(two), a.allItems.map { it.id })
        assertEquals(listOf(two), rows(a).map { it.item!!.id })
        // The rebuilt list shows the day header on its first row again.
        assertEquals(View.VISIBLE, (rows(a)[0].parent as View).findViewById<TextView>(R.id.header).visibility)
        val left = runBlocking { BehindGate.app().getViewModel().getDatabase().historyDao().getPage(0) }
        assertEquals(listOf(two), left.map { it.id })
    }

    @Test
    fun detailsShowTheTripsStatistics() {
        kmh()
        insertTrips(2)
        val trip = runBlocking { BehindGate.app().getViewModel().getDatabase().historyDao().getPage(0) }.first()
        val d = detailsBehindGuard(detailsIntent(trip, 0))
        val shown = texts(d.historySpeedDistanceView)
        assertTrue(shown.toString(), shown.containsAll(listOf("2.00 km", "00:02:00", "72 km/h", "144 km/h")))
    }

    @Test
    fun deleteFromDetailsReturnsDeleteIdAndTheListDropsIt() {
        kmh()
        val first = insertTrips(2)[0].toInt()
        val dao = BehindGate.app().getViewModel().getDatabase().historyDao()
        val trip = runBlocking { dao.getPage(0) }.first()
        val d = detailsBehindGuard(detailsIntent(trip, 0))
        pause(); d.ivShare!!.performClick()
        pause(); d.dialogHolder!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        waitFor { d.isFinishing }
        val result = shadowOf(d).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(d).resultCode)
        assertEquals(trip.id, result.getIntExtra("delete_id", -1))
        assertEquals(listOf(first), runBlocking { dao.getPage(0) }.map { it.id })

        val list = listBehindGuard()
        loadPage(list)
        list.allItems.add(0, LocationSessionState.toMapRecord(trip))
        // As openDetails does: details opened for result with request code 1.
        val open = detailsIntent(trip, 0)
        list.startActivityForResult(open, 1)
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, result)
        assertEquals(listOf(first), list.allItems.map { it.id })
    }

    @Test
    fun endOfTripModeShowsTheNewestTrip() {
        kmh()
        val newest = insertTrips(3).last().toInt()
        val d = detailsBehindGuard(Intent(BehindGate.app(), HistoryDetailsActivity::class.java)
            .putExtra("from", 1).putExtra("history_count", 2).putExtra("is_show_ad", false))
        waitFor { d.historyData != null }
        assertEquals(newest, d.historyData!!.id)
    }

    @Test
    fun dayHeadersOnlyOnFirstTripOfEachDay() {
        kmh()
        val a = listBehindGuard()
        val day1 = LocationSessionState.toMapRecord(LatLngRequest().apply { id = 1; startDateTime = t0 })
        val day1b = LocationSessionState.toMapRecord(LatLngRequest().apply { id = 2; startDateTime = t0 + 60_000 })
        val day2 = LocationSessionState.toMapRecord(LatLngRequest().apply { id = 3; startDateTime = t0 + 3 * day })
        val labels = a.buildItems(listOf(day2, day1b, day1), true).map { (it as IndicatorAction).label }
        assertNotNull(labels[0]); assertNotNull(labels[1]); assertNull(labels[2])
    }

    @Test
    fun thumbnailBoundsAndAddressFallback() {
        BehindGate.app()
        val noPoints = LatLngRequest().apply { id = 1; startAddress = "kept" }
        val onlyEnds = LatLngRequest().apply { id = 2; startEndLatLng = "48.0,2.0|48.01,2.01" }
        val (a, b) = runBlocking { LoadPageDataCoroutine.BuildHistoryItemsCoroutine(listOf(noPoints, onlyEnds)).build() }
        // No point at all: no thumbnail; a stored address is kept.
        assertNull(a.I)
        assertEquals("kept", a.startAddress)
        // Only start and end: one straight segment, drawn inside the thumbnail square.
        assertEquals(listOf(listOf(LatLng(48.0, 2.0), LatLng(48.01, 2.01))), b.w)
        val size = BehindGate.app().resources.getDimensionPixelOffset(R.dimen.base_svg_size)
        val thumb = b.I!!
        assertTrue(thumb.e!!.contains(LatLng(48.005, 2.005)))
        assertTrue(thumb.c in 0..size && thumb.d in 0..size)
        // The Geocoder gives no answer here: the addresses fall back to "".
        assertEquals("", b.startAddress)
        assertEquals("", b.endAddress)
    }
}
