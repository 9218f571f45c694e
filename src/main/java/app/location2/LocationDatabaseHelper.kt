/*
 * Queues recorded location sessions through a channel to one long-lived collector that turns them
 * into LatLngRequest rows, and offers suspend helpers that read, update and delete those rows.
 * insertSession and insertSessionList check free space, set the shared counters sessionCount,
 * processedCount and batchIndex, and then send sessions from GlobalScope coroutines. For each
 * item, the collector started in init reads those counters to decide where a chunk ends. Depending
 * on checkHasProLiveData, sessions go either to LocationDatabase in ranges of up to 5000 or to
 * RouteDatabase as one request that is inserted once and then updated. The counters must be set
 * before sending, because the collector resets them when it sees the last session.
 */
package app.location2

import android.os.StatFs
import android.util.Log
import app.datastore2.UserStateStore
import app.datastore2.cacheDataKey
import app.datastore2.cacheSessionPreferencesStore
import app.datastore2.clearCacheSessionData
import app.datastore2.decodeLocationSessionData
import app.datastore2.updateFirstEndSession
import app.history.HistoryRecord
import app.iap.Counters
import app.location3.PathEncoder
import logging.AppLogger
import app.map.LocationSessionData
import app.util.AppUtils
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.map.database.LocationDatabase

/**
 * Database helper for managing location session data storage and retrieval.
 */
class LocationDatabaseHelper(
    private val application: BaseApplication
) {
    /**
     * The database is opened only on the first getDatabase call, and it is always requested with
     * external storage enabled.
     */
    private val databaseLazy: Lazy<LocationDatabase> =
        lazy { LocationDatabase.getDatabase(application, saveToExternalStorage = true) }

    /**
     * This channel is created without a capacity, so it is a rendezvous channel: each send
     * suspends until the collector loop has received that item.
     */
    private val channel = Channel<LocationSessionData>()
    var job: Job? = null
    /**
     * Holds the expected number of sessions in the current run. The collector treats the item
     * whose processedCount reaches this value as the last one.
     */
    var sessionCount: Int = 0
    /**
     * Counts the sessions received in the current run, starting at 1 for the first item. It is
     * reset to 0 by the sending methods and by the collector after the last session.
     */
    var processedCount: Int = 0
    /**
     * Holds the processedCount at which the current chunk began. Each flushed chunk covers
     * batchIndex + 1 up to the current count.
     */
    var batchIndex: Int = 0

    init {
        // The collector is started once per helper, when the helper is constructed, and is not
        // tied to any lifecycle. Sessions sent before it is running simply wait on the rendezvous
        // channel.
        GlobalScope.launch { collectAndChunkLocationSession() }
    }

    /**
     * Collects location sessions from the channel and processes them in chunks.
     */
    private suspend fun collectAndChunkLocationSession() {
        var latLngRequest = LatLngRequest()
        var liveData: ArrayList<LatLngRequest>? = null
        // The IAP repository is created once, but checkHasProLiveData is asked again for every
        // received session, so a single run can take both branches.
        val logic = IAPRepositoryImp()

        for (sessionData in channel) {
            val isPremiumOrPro = logic.checkHasProLiveData()
            processedCount++

            if (processedCount == 1 && isPremiumOrPro) {
                val batchRange = 1..min(sessionCount, BATCH_SIZE)
                Log.d("TAG", "$CHUNK_RANGE_DEBUG_PREFIX${batchIndex + 1}${if (processedCount == batchIndex + 1) "" else processedCount.minus(batchIndex)} / $sessionCount")
                latLngRequest.request(sessionData)
                latLngRequest.calculatedRouteData(batchRange, null)
                insertLatLngRequest(latLngRequest)
                batchIndex += BATCH_SIZE
                latLngRequest = LatLngRequest()
            } else {
                val isLastSession = processedCount >= sessionCount

                if (isPremiumOrPro) {
                    latLngRequest.request(sessionData)
                    // With sessionCount 12000, the first item advances batchIndex to 5000. At item
                    // 10001 the range 5001..10001 is flushed and batchIndex becomes 10000. At item
                    // 12000 the last-session step below writes 10001..12000.
                    if (processedCount > batchIndex + BATCH_SIZE) {
                        Log.d("TAG", "$CHUNK_RANGE_DEBUG_PREFIX${batchIndex + 1}${if (processedCount == batchIndex + 1) "" else processedCount.minus(batchIndex)} / $sessionCount")
                        latLngRequest.calculatedRouteData(batchIndex + 1..processedCount, null)
                        insertLatLngRequest(latLngRequest)
                        batchIndex += BATCH_SIZE
                        latLngRequest = LatLngRequest()
                    }
                    if (isLastSession) {
                        Log.d("TAG", "$CHUNK_RANGE_DEBUG_PREFIX${batchIndex + 1}${if (processedCount == batchIndex + 1) "" else processedCount.minus(
                            processedCount.minus(batchIndex)
                        )} / $sessionCount")
                        // The final range is built from both values before batchIndex is set
                        // equal to processedCount.
                        latLngRequest.calculatedRouteData(batchIndex + 1..processedCount, null)
                        // This step moves batchIndex up to processedCount, for example from 10000
                        // to 12000, before the insert. Both counters are zeroed right after, ready
                        // for the next run.
                        batchIndex += processedCount.minus(batchIndex)
                        insertLatLngRequest(latLngRequest)
                        batchIndex = 0
                        processedCount = 0
                    }
                } else {
                    // Without the pro status, all sessions in a run are folded into a single
                    // LatLngRequest kept as the only element of liveData.
                    if (liveData == null) {
                        Log.d("TAG", "LocationDatabaseHelper insertSession 存储空间不足，无法存入数据库")
                    }
                    val book = if (liveData == null) LatLngRequest() else liveData[0]
                    if (liveData == null) {
                        liveData = ArrayList()
                        liveData.add(book)
                    }
                    book.request(sessionData)
                    book.insertErrorType = null

                    // The first session of the run inserts the shared request into RouteDatabase.
                    // Each later session updates that same object.
                    if (processedCount == 1) {
                        RouteDatabase.getDatabase(application, true)!!
                            .routeRepository()
                            .insertLatLngRequest(book)
                    } else {
                        RouteDatabase.getDatabase(application, true)!!
                            .routeRepository()
                            .updateLatLngRequest(book)
                    }
                }

                // This reset ends the run for both branches, so the next session starts a new
                // request and counts from 1 again.
                if (isLastSession) {
                    batchIndex = 0
                    processedCount = 0
                    liveData = null
                }
            }
        }
    }

    /**
     * Deletes a list of history records from the database by their IDs.
     */
    suspend fun deleteList(recordList: List<HistoryRecord>): Int {
        AppLogger.tag("TAG")
        AppLogger.d("LocationDatabaseHelper deleteList 要求删除的行数 ${recordList.size}")
        // Each record is turned into a LatLngRequest that carries only its id, and the repository
        // deletes the rows matching those ids.
        val requestList = ArrayList<LatLngRequest?>(recordList.size)
        for (record in recordList) {
            val request = LatLngRequest()
            request.id = record.id
            requestList.add(request)
        }
        val deletedCount = getDatabase().locationRepository().deleteLocations(requestList)
        AppLogger.tag("TAG")
        AppLogger.d("LocationDatabaseHelper deleteList 成功删除的行数 $deletedCount")
        return deletedCount
    }

    /**
     * Deletes a single history record from the database by its ID.
     */
    suspend fun deleteSingle(record: HistoryRecord?): Int {
        // A null record returns 0 without opening the database.
        if (record == null) return 0
        val request = LatLngRequest()
        request.id = record.id
        val deletedCount = getDatabase().locationRepository().deleteLocation(request)
        AppLogger.tag("TAG")
        AppLogger.d("LocationDatabaseHelper deleteSingle 删除结果 $deletedCount")
        return deletedCount
    }

    /**
     * Retrieves a single location request's detailed data from the database.
     */
    suspend fun getSingleData(id: Int): LatLngRequest {
        // The row is fetched by id through clearLocationSession, and its stored encodedPath is
        // then decoded into latLngList, so callers receive the coordinates ready to use.
        val request = getDatabase().locationRepository().clearLocationSession(id)
        request.latLngList = PathEncoder.decode(request.encodedPath)
        val latLngList = request.latLngList
        AppLogger.tag("TAG")
        AppLogger.d("LocationDatabaseHelper getSingleData latLngList?.size ${latLngList?.size}")
        return request
    }

    /**
     * Inserts a single location session data into the channel for processing and chunked database insertion.
     */
    fun insertSession(locationSessionData: LocationSessionData, totalCount: Int) {
        // Free space is the available block count multiplied by the block size. For example, 2560
        // blocks of 4096 bytes gives exactly 10485760 bytes, which passes the check. Any exception
        // counts as 0 bytes, so the session is dropped.
        val availableSpace = try {
            val stat = StatFs(application.filesDir.absolutePath)
            val bytesPerBlock = stat.blockSizeLong
            stat.availableBlocksLong * bytesPerBlock
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }

        if (availableSpace >= MIN_FREE_STORAGE_BYTES) {
            // A single session is always treated as a complete run of one, so the collector stores
            // it in the first-item path and then sees it as the last session.
            sessionCount = 1
            processedCount = 0
            batchIndex = 0
            GlobalScope.launch {
                Counters.defaultValue
                AppUtils.getBaseApplication()
                // The counter value is set to "-1" before the session is sent, and the user state
                // is marked with 2 only when the repository reports ready.
                if (Counters.defaultValue != "-1") {
                    Counters.defaultValue = "-1"
                }
                if (AppUtils.repository.isReady) {
                    UserStateStore.getUserStateDataStore2(AppUtils.getBaseApplication()).updateData { store ->
                        store.updateFirstEndSession(2)
                    }
                }
                // Because the channel is a rendezvous channel, clearCacheSessionData runs only
                // after the collector has taken this session.
                channel.send(locationSessionData)
                clearCacheSessionData()
            }
        } else {
            AppLogger.tag("TAG")
            AppLogger.d(DEBUG_INSUFFICIENT_STORAGE)
        }
    }

    /**
     * Inserts a list of location sessions into the channel for processing and chunked database insertion.
     */
    fun insertSessionList(
        sessionList: ArrayList<LocationSessionData>,
        totalCount: Int = 0,
        resetBatch: Boolean = true
    ) {
        val availableSpace = try {
            val stat = StatFs(application.filesDir.absolutePath)
            val bytesPerBlock = stat.blockSizeLong
            stat.availableBlocksLong * bytesPerBlock
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }

        if (availableSpace >= MIN_FREE_STORAGE_BYTES) {
            // A totalCount of 0 means the list size is used. A larger total lets several lists be
            // sent as one run, with resetBatch false so the counters carry over between the calls.
            sessionCount = if (totalCount == 0) sessionList.size else totalCount
            if (resetBatch) {
                processedCount = 0
                batchIndex = 0
            }
            // The sessions are sent one by one on the IO dispatcher. Each send waits until the
            // collector has processed the previous item, and the cached session data is cleared
            // after the whole list has been handed over.
            GlobalScope.launch(Dispatchers.IO) {
                for (session in sessionList) {
                    channel.send(session)
                }
                clearCacheSessionData()
            }
        } else {
            AppLogger.tag("TAG")
            AppLogger.d(DEBUG_INSUFFICIENT_STORAGE)
        }
    }

    /**
     * Inserts or updates a location session request into the database based on whether it already exists.
     */
    private suspend fun insertLatLngRequest(latLngRequest: LatLngRequest) {
        // An id of 0 marks a request that has not been stored yet, so it is inserted. Any other id
        // updates the existing row.
        if (latLngRequest.id != 0) {
            val updatedCount = getDatabase().locationRepository().updateLocationSession(latLngRequest)
            AppLogger.tag("TAG")
            AppLogger.d("LocationDatabaseHelper insertSingle 更新行数 $updatedCount")
        } else {
            val insertedRowId = getDatabase().locationRepository().insertLatLngRequest(latLngRequest)
            AppLogger.tag("TAG")
            AppLogger.d("LocationDatabaseHelper insertSingle 插入行数 $insertedRowId")
        }
    }

    /**
     * Updates the stored coordinates and the start and end addresses for a specific location session in the database.
     */
    suspend fun updateLatLngAndAddress(
        startAddr: String?,
        endAddr: String?,
        latLngStr: String?,
        id: Int
    ) {
        // This writes the encoded coordinate string and both addresses in one repository call for
        // the row with the given id.
        val updatedCount = getDatabase().locationRepository()
            .updateAddresses(startAddr, endAddr, latLngStr, id)
        AppLogger.tag("TAG")
        AppLogger.d("LocationDatabaseHelper updateStartAndEndLatLng 成功更新的行数 $updatedCount")
    }

    /**
     * Updates just the start and end addresses for a specific location session in the database.
     */
    suspend fun updateStartAndEndAddress(
        startAddr: String?,
        endAddr: String?,
        id: Int
    ) {
        // This uses the updateLocationSession overload that takes addresses and an id; the
        // one-argument overload used in insertLatLngRequest updates a whole request.
        val updatedCount = getDatabase().locationRepository()
            .updateLocationSession(startAddr, endAddr, id)
        AppLogger.tag("TAG")
        AppLogger.d("LocationDatabaseHelper updateStartAndEndAddress 成功更新的行数 $updatedCount")
    }

    fun getDatabase() = databaseLazy.value

    /** The write of the cached trip started from the debug data screen (DebugInsertDataActivity). */
    var saveJob: Job? = null

    /**
     * Moves the cached unfinished trip (cache_session_preferences), if there is one, into the
     * database as a single session; the cache is cleared once the session is taken.
     */
    suspend fun writeCacheToDatabase() {
        // Only the current snapshot of the preferences store is read. If no cached session
        // decodes, the method returns without touching the database.
        val prefs = AppUtils.getBaseApplication().cacheSessionPreferencesStore.data.first()
        val session = decodeLocationSessionData(prefs[cacheDataKey]) ?: return
        // The cache is cleared by insertSession only when the storage check passes. When space is
        // short, the cached trip stays in preferences.
        insertSession(session, 1)
    }

    companion object {
        /**
         * This is the maximum number of sessions covered by one chunk range in the pro branch.
         */
        private const val BATCH_SIZE = 5000
        private const val MIN_FREE_STORAGE_BYTES = 10485760L // 10 MB
        private const val CHUNK_RANGE_DEBUG_PREFIX = "LocationDatabaseHelper insertSingle 分块范围："
        private const val DEBUG_INSUFFICIENT_STORAGE = "LocationDatabaseHelper insertSession 存储空间不足，无法存入数据库"
    }
}
