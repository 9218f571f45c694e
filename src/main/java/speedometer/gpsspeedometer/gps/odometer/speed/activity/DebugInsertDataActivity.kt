/*
 * Fills the session store with synthetic GPS tracks for stress tests. Each entry in the debug menu
 * calls one of three generators on an IO coroutine in lifecycleScope. insertData and
 * insert1000Data chain simulated points from the last known location into LocationSessionData
 * objects, sum the distance of each step, and pass the sessions to the session repository in
 * different batch sizes. testCacheData grows one very large session and keeps saving it to the
 * cache. It then starts a repository job that writes the cache to the database.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.location.Location
import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.datastore2.saveCacheLocationSessionData
import com.google.android.gms.maps.model.LatLng
import dimension.scale
import dimension.scaleToInt
import app.location3.MapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.map.LocationSessionData
import settings.ItemEntry
import settings.ItemGroup
import settings.OnItemSelectedListener
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityDebugBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar
import app.location.LocationSessionState
import app.util.Analytics.findRootView
import app.util.CommonUtils
import app.util.ToastUtils
import util.calcDistance

class DebugInsertDataActivity : BaseActivity(), OnItemSelectedListener {
    /**
     * Binding is created by the delegate from the root view that findRootView returns for this
     * activity.
     */
    private val binding: ActivityDebugBinding by a_2 { activity: ComponentActivity ->
        ActivityDebugBinding.bind(findRootView(activity))
    }

    /**
     * Builds batchCount sessions, each of locationCount + 1 simulated points. Every session starts
     * again from the current value of lastLocationFlow, so sessions do not chain onto each other.
     * Points are packed into segments of exactly 100,000. For example, locationCount 500000 gives
     * 500,001 points: five full segments are stored and the last point is left out, while distance
     * still counts every step.
     */
    fun insertData(batchCount: Int, locationCount: Int = 500000) {
        // Runs on lifecycleScope, so leaving the screen cancels the remaining work at its next
        // suspension point. The toast at the end is shown right away on the calling thread, before
        // any data is written.
        lifecycleScope.launch(Dispatchers.IO) {
            var lastLocation: Location? = null
            var dataList = ArrayList<LocationSessionData>()
            repeat(batchCount) { batchIndex ->
                val list = ArrayList<ArrayList<LatLng>>()
                var subList = ArrayList<LatLng>()

                // The flow's current value is read as a nullable Location. When it is null, the
                // first step adds no distance.
                lastLocation = LocationSessionState.lastLocationFlow.value as Location?
                var distance = 0f

                // 每10万个坐标分成一段，不满10万的剩余坐标不加入
                repeat(locationCount + 1) { index ->
                    val simulatedLatLng = MapUtils.createSimulatedLocation(lastLocation)
                    subList.add(LatLng(simulatedLatLng.latitude, simulatedLatLng.longitude))
                    lastLocation?.let { distance += it.calcDistance(simulatedLatLng) }
                    lastLocation = simulatedLatLng
                    // The modulo test fires when the current segment reaches 100,000 points,
                    // because subList is replaced right after that. A segment is added to list
                    // only here, so a partly filled tail never reaches the session.
                    if (subList.size % 100000 == 0) {
                        list.add(subList)
                        subList = ArrayList()
                    }
                }

                // Start and end both take the current time, so each synthetic session has a
                // duration of about zero.
                val locationSessionData = LocationSessionData().apply {
                    startDateTime = System.currentTimeMillis()
                    endDateTime = System.currentTimeMillis()
                    latLngList.addAll(list)
                    this.distance = distance
                }
                dataList.add(locationSessionData)

                // A single batch uses the one-argument insert. With several batches, dataList
                // holds only the session built in this pass. Each pass inserts it with its 1-based
                // number and a flag that is true only for the first pass, then pauses for 10 ms.
                if (batchCount == 1) {
                    // 如果是一次性插入1条大数据，直接插入
                    ToastUtils.baseApplication.sessionRepository.insertSessionList(dataList)
                } else if (batchCount > 1) {
                    // 如果插入多条数据，逐条插入
                    if (dataList.size == 1) {
                        ToastUtils.baseApplication.sessionRepository.insertSessionList(dataList, batchIndex + 1, batchIndex == 0)
                        dataList = ArrayList()
                        delay(10)
                    } else if (batchIndex == batchCount - 1) {
                        ToastUtils.baseApplication.sessionRepository.insertSessionList(dataList, batchCount)
                        dataList = ArrayList()
                    }
                }
            }
        }

        ToastUtils.showToastSafely("由于数据量较大，数据插入需要等待一会，成后会有提示")
    }

    /**
     * Uses the same generator but with a fixed 10,001 points per session, kept in one unsplit
     * segment. Sessions are buffered and inserted 100 at a time. Example with batchCount 250:
     * inserts happen at indices 99 and 199, and the 50 left over are flushed at index 249 with
     * batchCount passed as the number. With batchCount 1000, index 999 completes a full hundred,
     * so the first branch handles it.
     */
    fun insert1000Data(batchCount: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            var lastLocation: Location? = null
            var dataList = ArrayList<LocationSessionData>()
            repeat(batchCount) { batchIndex ->
                val list = ArrayList<ArrayList<LatLng>>()
                var subList = ArrayList<LatLng>()

                lastLocation = LocationSessionState.lastLocationFlow.value as Location?
                var distance = 0f

                repeat(10000 + 1) { index ->
                    val simulatedLatLng = MapUtils.createSimulatedLocation(lastLocation)
                    subList.add(LatLng(simulatedLatLng.latitude, simulatedLatLng.longitude))
                    lastLocation?.let { distance += it.calcDistance(simulatedLatLng) }
                    lastLocation = simulatedLatLng
                }

                list.add(subList)

                val locationSessionData = LocationSessionData().apply {
                    startDateTime = System.currentTimeMillis()
                    endDateTime = System.currentTimeMillis()
                    latLngList.addAll(list)
                    this.distance = distance
                }
                dataList.add(locationSessionData)

                // 如果插入大量数据，分批插入，每批插入100条
                if (dataList.size == 100) {
                    // The number passed is batchIndex + 1, for example 100 for the first hundred.
                    // The flag is true only for that first hundred, at index 99.
                    ToastUtils.baseApplication.sessionRepository.insertSessionList(dataList, batchIndex + 1, batchIndex == 99)
                    dataList = ArrayList()
                    delay(10)
                } else if (batchIndex == batchCount - 1) {
                    // 避免数量不是整百的剩余数据漏插
                    ToastUtils.baseApplication.sessionRepository.insertSessionList(dataList, batchCount)
                    dataList = ArrayList()
                }
            }
        }
        ToastUtils.showToastSafely("由于数据量较大，数据插入需要等待一会，成后会有提示")
    }

    /**
     * Grows a single session from the current location to 500,000 × batchCount + 1 points, because
     * the range is inclusive. For example, batchCount 20 gives 10,000,001 points. The session is
     * saved to the cache over and over instead of being inserted directly.
     */
    fun testCacheData(batchCount: Int) {
        ToastUtils.showToastSafely("开始循环缓存坐标，结束后有提示")
        lifecycleScope.launch(Dispatchers.IO) {
            var lastLocation = LocationSessionState.lastLocationFlow.value as Location?
            val locationSessionData = LocationSessionData().apply {
                startDateTime = System.currentTimeMillis()
                endDateTime = System.currentTimeMillis()
            }
            var subList = ArrayList<LatLng>()
            // The segment is attached to the session before it is filled, so every cache save
            // includes the partly filled tail, unlike in insertData.
            locationSessionData.latLngList.add(subList)
            for (index in 0..(50_0000 * batchCount)) {
                val simulatedLatLng = MapUtils.createSimulatedLocation(lastLocation)
                subList.add(LatLng(simulatedLatLng.latitude, simulatedLatLng.longitude))
                lastLocation?.let { locationSessionData.distance += it.calcDistance(simulatedLatLng) }
                lastLocation = simulatedLatLng
                // Saves after every 1,000 points in the current segment. This check runs before
                // the rollover, so a segment at 100,000 points is saved complete before a new
                // empty one is attached. With batchCount 1 this leaves five full segments and a
                // sixth that holds one point.
                if (subList.size % 1000 == 0) {
                    saveCacheLocationSessionData(locationSessionData)
                }
                if (subList.size % 100000 == 0) {
                    subList = ArrayList()
                    locationSessionData.latLngList.add(subList)
                }
            }

            // The final save captures the points added since the last multiple of 1,000.
            saveCacheLocationSessionData(locationSessionData)

            // The toast is switched to the main thread, since this coroutine runs on
            // Dispatchers.IO.
            withContext(Dispatchers.Main) {
                ToastUtils.showToastSafely("缓存数据顺利保存结束，开始把缓存写入数据库")
            }
            val repository = ToastUtils.baseApplication.sessionRepository
            // Launched in GlobalScope rather than lifecycleScope, so writing the cache to the
            // database is not cancelled when this activity is destroyed. The returned Job is
            // stored in the repository's saveJob.
            repository.saveJob = GlobalScope.launch {
                repository.writeCacheToDatabase()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_debug
    }

    /**
     * The app bar click finishes the screen. The code below builds one group of sixteen debug
     * entries, and each entry's onClick lambda calls a generator with fixed arguments.
     */
    override fun initListeners() {
        binding.appBar.setOnAppBarClickListener(object : CommonAppBar.OnAppBarClickListener {
            override fun onAppBarClick() {
                getActivity().finish()
            }
        })

        val data = arrayListOf<ItemGroup<ItemEntry<*>>>()
        val group0 = ItemGroup<ItemEntry<*>>().apply {
            iconRes = R.drawable.txt
            enabled = true
            titleRes = R.string.upgrade_log
            marginTop = 0
        }
        val debugItem1 =
            ItemEntry<DebugInsertDataActivity>(-1).apply {
                title = "插入数据库一条10万坐标数据"
                onClick = { insertData(1, 100000) }
            }
        group0.addEntry(debugItem1)

        val debugItem2 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库一条20万坐标数据"
            onClick = { insertData(1, 200000) }
        }
        group0.addEntry(debugItem2)

        val debugItem3 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库一条30万坐标数据"
            onClick = { insertData(1, 300000) }
        }
        group0.addEntry(debugItem3)

        val debugItem4 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库一条40万坐标数据"
            onClick = { insertData(1, 400000) }
        }
        group0.addEntry(debugItem4)

        val debugItem5 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库一条50万坐标数据"
            // Uses the default locationCount of 500,000.
            onClick = { insertData(1) }
        }
        group0.addEntry(debugItem5)

        val debugItem6 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库10条50万坐标数据"
            onClick = { insertData(10) }
        }
        group0.addEntry(debugItem6)

        val debugItem7 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库100条50万坐标数据"
            onClick = { insertData(100) }
        }
        group0.addEntry(debugItem7)

        val debugItem8 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库1千条50万坐标数据"
            onClick = { insertData(1000) }
        }
        group0.addEntry(debugItem8)

        val debugItem9 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库1万条50万坐标数据"
            onClick = { insertData(10000) }
        }
        group0.addEntry(debugItem9)

        val debugItem10 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库1千条1万坐标数据"
            onClick = { insert1000Data(1000) }
        }
        group0.addEntry(debugItem10)

        val debugItem11 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库2千条1万坐标数据"
            onClick = { insert1000Data(2000) }
        }
        group0.addEntry(debugItem11)

        val debugItem12 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库5千条1万坐标数据"
            onClick = { insert1000Data(5000) }
        }
        group0.addEntry(debugItem12)

        val debugItem13 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "插入数据库1万条1万坐标数据"
            onClick = { insert1000Data(10000) }
        }
        group0.addEntry(debugItem13)

        val debugItem14 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "测试缓存50万个坐标数据"
            onClick = { testCacheData(1) }
        }
        group0.addEntry(debugItem14)

        val debugItem15 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "测试缓存100万个坐标数据"
            onClick = { testCacheData(2) }
        }
        group0.addEntry(debugItem15)

        val debugItem16 = ItemEntry<DebugInsertDataActivity>(-1).apply {
            title = "测试缓存1000万个坐标数据"
            onClick = { testCacheData(20) }
        }
        group0.addEntry(debugItem16)

        data.add(group0)

        // Dimensions come from scale or scaleToInt. Float results are rounded to ints with
        // CommonUtils before they are passed on. apply() is called after groups, listener and
        // styling have all been set.
        binding.container.apply {
            setGroups(data)
            setOnItemSelectedListener(this@DebugInsertDataActivity)
            setItemHeight(CommonUtils.roundFloatToInt(scale(60)))
            setItemPadding(CommonUtils.roundFloatToInt(scale(15)))
            setDividerMarginRight(CommonUtils.roundFloatToInt(scale(53.5)))
            setHeaderSize(scaleToInt(18))
            setHeaderColor(R.color.default_title_color)
            setTitleColor(R.color.default_title_color)
            setTitleSize(scaleToInt(16))
            setSubTitleSize(scaleToInt(12.5))
            apply()
        }
    }

    override fun onItemSelected(titleStrRes: Int) {

    }
}
