/*
 * Tests trip storage end to end under Robolectric: saving a finished trip, reading it back as a
 * history page and by id, deleting, observing the row count, flushing a cached trip, paging, and
 * refusing trips when free space is short. Every test starts and ends by closing and clearing the
 * LocationDatabase singleton, so no database is shared between tests. Writes that land off the
 * test thread are checked through await, which idles the main looper and polls a read until it
 * returns a value.
 */
package app.location2

import android.os.Looper
import app.data.AppData
import app.datastore2.cacheDataKey
import app.datastore2.cacheSessionPreferencesStore
import app.datastore2.saveCacheLocationSessionData
import app.location.LocationSessionState
import app.map.LocationSessionData
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.util.concurrent.CopyOnWriteArrayList
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.map.database.LocationDatabase

@RunWith(RobolectricTestRunner::class)
class TripStorageTest {
    private lateinit var app: BaseApplication

    /**
     * Two segments, of three and two points; trip() copies them into each session, and assertRoute
     * checks decoded paths against them.
     */
    private val route = arrayListOf(
        arrayListOf(LatLng(48.85661, 2.35222), LatLng(48.85701, 2.35302), LatLng(48.85822, 2.35519)),
        arrayListOf(LatLng(48.86001, 2.36012), LatLng(48.85912, 2.36130)),
    )

    @Before
    fun setUp() {
        // Closed before the app is fetched, so a database left open by an earlier test is not
        // reused.
        closeDatabase()
        app = BehindGate.app()
        // TripRulesTest's recording() sets this shared index to 1; resetting it gives every test
        // here the same starting value.
        LocationSessionState.activeIndexFlow.value = -1
    }

    @After
    fun tearDown() = closeDatabase()

    /** Each test opens its own database file in its own app folders. */
    private fun closeDatabase() {
        // Reads LocationDatabase's static instance field by reflection, closes any open instance
        // and sets the field to null.
        val field = LocationDatabase::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as LocationDatabase?)?.close()
        field.set(null, null)
    }

    /** Free space of the app's files folder as StatFs reports it, in blocks of 4096 bytes. */
    private fun freeBlocks(blocks: Int) = ShadowStatFs.registerStats(app.filesDir, blocks, blocks, blocks)

    /**
     * endDateTime is 600,000 ms after the start, matching the 600 s duration; the addresses carry
     * the start time so a read-back row can be matched to its trip.
     */
    private fun trip(startDateTime: Long, distance: Float) = LocationSessionData(
        distance = distance,
        startDateTime = startDateTime,
        endDateTime = startDateTime + 600_000L,
        maxSpeed = 21.5f,
        averageSpeed = 12.25f,
        duration = 600L,
        startAddress = "start $startDateTime",
        endAddress = "end $startDateTime",
    ).also { session -> route.forEach { session.latLngList.add(ArrayList(it)) } }

    /**
     * A bare row with a 1 s span and 100 m distance, inserted straight through the repository, for
     * tests that need ids but no route.
     */
    private fun row(startDateTime: Long) = LatLngRequest().also {
        it.startDateTime = startDateTime
        it.endDateTime = startDateTime + 1000L
        it.distance = 100f
    }

    private fun rows(): List<LatLngRequest> =
        runBlocking { app.getViewModel().getDatabase().locationRepository().loadAllLocations() }

    /** Runs the main looper and waits on the background writers until read() gives a value. */
    private fun <T> await(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000L
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        fail("timed out")
        // JUnit's fail is typed as returning normally, so this throw gives the function a result
        // on every path.
        throw AssertionError()
    }

    private fun assertRoute(decoded: List<List<LatLng>>?) {
        assertEquals(route.size, decoded!!.size)
        for (s in route.indices) {
            assertEquals(route[s].size, decoded[s].size)
            for (p in route[s].indices) {
                assertEquals(route[s][p].latitude, decoded[s][p].latitude, 1e-5)
                assertEquals(route[s][p].longitude, decoded[s][p].longitude, 1e-5)
            }
        }
    }

    /** Stop saves the trip (TripDao → LocationDatabaseHelper); the history page and details read it back. */
    @Test
    fun finishedTripComesBackInHistoryPageAndByIdWithItsPathDecoded() {
        // 100,000 blocks of 4096 bytes is about 410 MB, well above the 10 MB floor tested at the
        // end of this class.
        freeBlocks(100_000)
        AppData.database().tripDao().saveTrip(trip(1_700_000_000_000L, 1234.5f), SpeedAndDistanceUnitEnum.KMH)

        val page = await { runBlocking { app.getViewModel().getDatabase().historyDao().getPage(0) }.takeIf { it.isNotEmpty() } }
        assertEquals(1, page.size)
        assertEquals(1_700_000_000_000L, page[0].startDateTime)
        assertEquals(1234.5f, page[0].distance, 0.001f)
        assertEquals(21.5f, page[0].maxSpeed, 0.001f)
        assertEquals("start 1700000000000", page[0].startAddress)
        // Worked example: the first point of the first segment and the last point of the last
        // segment, joined by '|'; 2.36130 reads back as 2.3613 because the Double prints without
        // its trailing zero.
        assertEquals("48.85661,2.35222|48.85912,2.3613", page[0].startEndLatLng)

        val single = runBlocking { app.getViewModel().getSingleData(page[0].id) }
        assertEquals(page[0].id, single.id)
        assertRoute(single.latLngList)
    }

    /** The list's multi-delete and the details screen's delete remove exactly their rows. */
    @Test
    fun deletingOneAndSeveralTripsRemovesThem() {
        val repository = app.getViewModel().getDatabase().locationRepository()
        // Four rows with start times 1000 to 4000 ms; the Long ids the inserts return are kept as
        // Ints for comparison.
        val ids = (1..4).map { runBlocking { repository.insertLatLngRequest(row(1000L * it)) }.toInt() }
        val records = rows().map { LocationSessionState.toMapRecord(it) }.associateBy { it.id }

        val helper = app.getViewModel()
        // deleteSingle reports 1 for the removed row; deleteList reports 2 for ids[1] and ids[3].
        assertEquals(1, runBlocking { helper.deleteSingle(records.getValue(ids[0])) })
        assertEquals(2, runBlocking { helper.deleteList(listOf(records.getValue(ids[1]), records.getValue(ids[3]))) })

        assertEquals(listOf(ids[2]), rows().map { it.id })
        // Deleting a row that is already gone reports 0 instead of failing.
        assertEquals(0, runBlocking { helper.deleteSingle(records.getValue(ids[0])) })
    }

    /** The details screen's count flow emits again when a trip is saved. */
    @Test
    fun countFlowEmitsOnInsert() {
        freeBlocks(100_000)
        val counts = CopyOnWriteArrayList<Int>()
        val collector = GlobalScope.launch(Dispatchers.IO) {
            app.getViewModel().getDatabase().historyDao().observeCount().collect { counts.add(it) }
        }
        // The first emission, 0 on the empty table, is awaited before the insert, so the later
        // emission of 1 can only come from the save.
        await { counts.takeIf { it.isNotEmpty() } }
        app.getViewModel().insertSession(trip(1_700_000_100_000L, 50f), 1)
        await { counts.takeIf { it.last() == 1 } }
        collector.cancel()
        assertEquals(0, counts.first())
    }

    /** A trip cached while recording is moved into the table at start, and the cache is emptied. */
    @Test
    fun cachedUnfinishedTripIsFlushedIntoTheTable() {
        freeBlocks(100_000)
        runBlocking { saveCacheLocationSessionData(trip(1_700_000_200_000L, 777f)) }

        val helper = app.getViewModel()
        helper.job = GlobalScope.launch(block = FlushCacheSessionsJob(helper))

        val stored = await { rows().takeIf { it.isNotEmpty() } }
        assertEquals(1, stored.size)
        assertEquals(1_700_000_200_000L, stored[0].startDateTime)
        assertEquals(777f, stored[0].distance, 0.001f)
        assertRoute(runBlocking { helper.getSingleData(stored[0].id) }.latLngList)
        // A null read means the key is absent or still holds data, and keeps await polling; only
        // an empty value ends the wait.
        await { runBlocking { app.cacheSessionPreferencesStore.data.first()[cacheDataKey] }?.takeIf { it.isEmpty() } }
    }

    /** Pages hold 10 rows, newest id first; the offset skips the newest rows. */
    @Test
    fun pagesAreTenNewestFirstFromTheOffset() {
        val repository = app.getViewModel().getDatabase().locationRepository()
        val ids = (1..12).map { runBlocking { repository.insertLatLngRequest(row(1000L * it)) }.toInt() }
        val dao = app.getViewModel().getDatabase().historyDao()

        // With twelve rows, page 0 is ids[11] down to ids[2], offset 10 leaves ids[1] then ids[0],
        // and getLatest is the highest id.
        assertEquals(ids.reversed().take(10), runBlocking { dao.getPage(0) }.map { it.id })
        assertEquals(listOf(ids[1], ids[0]), runBlocking { dao.getPage(10) }.map { it.id })
        assertEquals(ids.last(), runBlocking { dao.getLatest() }!!.id)
    }

    /** Below 10 MB free (one block short) a trip is dropped; at exactly 10 MB it is stored. */
    @Test
    fun tripIsRefusedBelowTenMegabytesFree() {
        // 2559 × 4096 = 10,481,664 bytes, one block under 2560 × 4096 = 10,485,760 bytes, which is
        // exactly 10 MiB.
        freeBlocks(2559)
        app.getViewModel().insertSession(trip(1_700_000_300_000L, 1f), 1)
        freeBlocks(2560)
        app.getViewModel().insertSession(trip(1_700_000_400_000L, 2f), 1)

        await { rows().takeIf { it.isNotEmpty() } }
        // Once the second trip's row appears, this extra wait gives the first trip time to land if
        // it were going to, so the single-row check does not pass merely by reading too early.
        Thread.sleep(300)
        assertEquals(listOf(1_700_000_400_000L), rows().map { it.startDateTime })
    }
}
