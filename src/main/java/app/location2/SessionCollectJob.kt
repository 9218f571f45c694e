/*
 * Drains the helper's session channel and turns each LocationSessionData into a stored
 * LatLngRequest row. invoke consumes the channel as a flow, which can be collected only once, and
 * SessionInsertCollector forwards each item to insertSession. On the IO dispatcher insertSession
 * completes addresses, simplifies every path segment twice, encodes the result into one path
 * string and copies the other fields. The insert and the helper's success and failure counters
 * then run in the collector's context.
 */
package app.location2

import android.text.TextUtils
import app.location.LocationSessionState
import app.location3.PathEncoder
import app.logging.Logger
import app.map.LocationSessionData
import app.util.AppUtils
import app.util.CommonUtils
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.withContext

class SessionCollectJob(private val helper: LocationDatabaseHelper) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        helper.sessionChannel.consumeAsFlow().collect(SessionInsertCollector(this@SessionCollectJob))
    }

    /**
     * 插入处理
     *
     * @param sessionData 对象参数
     */
    private suspend fun insertSession(sessionData: LocationSessionData) {
        val dbEntity = withContext(Dispatchers.IO) {
            val convertSession = LocationAddressHelper.completeLocationSessionDataAddress(sessionData,
                isDayScene = true
            )
            LatLngRequest().also {
                it.startAddress = convertSession.startAddress
                it.endAddress = convertSession.endAddress
                it.startDateTime = convertSession.startDateTime
                it.endDateTime = convertSession.endDateTime
                val newLatLngList : MutableList<List<LatLng>> = mutableListOf()
                var newOriLatLngList :MutableList<List<LatLng>> = mutableListOf()

                //点太多，根据比例压缩点，减少存储空间
                val originLatLngList = convertSession.latLngList
                val disList = convertSession.distanceList
                // Simplification runs only when there is one distance per segment; otherwise the
                // segments are kept unchanged.
                if(!originLatLngList.isNullOrEmpty()){
                    if(originLatLngList.size == disList.size){
                        var defTol:Double
                        val encodeNum = 500 //这个值越小，默认移动距离越大
                        // Each segment gets its own tolerance: with 1000 segments and a distance
                        // of 2000 the divisor is 500*(1+1/(1000/500))=750, giving about 2.67; with
                        // fewer than 500 segments it is 0 and the floor below lifts it to 0.5.
                        originLatLngList.indices.forEach { index1 ->
                            if(originLatLngList.size >= encodeNum.toFloat()){
                                //压缩比
                                defTol =  (disList[index1] / ( encodeNum.toFloat()  * (1 + 1.0f/ (originLatLngList.size / encodeNum.toFloat())))).toDouble()
                            }else{
                                defTol = 0.0
                            }
                            if (defTol < 0.5) {
                                defTol = 0.5
                            }
                            newLatLngList.add(arrayListOf<LatLng>().apply {
                                addAll(PathEncoder.simplify(
                                    originLatLngList[index1],
                                    defTol
                                ))
                            })
                            // The stored list is simplified again from the first result with four
                            // times the tolerance, so 2.67 becomes about 10.67 and 0.5 becomes
                            // 2.0; only this coarser list is encoded, the finer one serves as its
                            // input.
                            defTol *= 4.0
                            if (defTol < 0.5) {
                                defTol = 0.5
                            }
                            newOriLatLngList.add(arrayListOf<LatLng>().apply {
                                addAll(PathEncoder.simplify(newLatLngList[index1], defTol
                                ))
                            })
                        }
                    }else{
                        newOriLatLngList = ArrayList(originLatLngList)
                    }
                }else{
                    // When the list is empty, the path ends up as an empty string.
                    newOriLatLngList = ArrayList(originLatLngList!!)
                }
                val stringBuffer = StringBuffer()
                newOriLatLngList.forEachIndexed { strIndex, latLngs ->
                    if (!TextUtils.isEmpty(stringBuffer.toString())) {
                        // Segments are joined by this separator; it is skipped while the buffer is
                        // still empty, so leading segments without points add none.
                        stringBuffer.append("###\$###")
                    }
                    val length = latLngs.size
                    // Deltas restart from zero for every segment, so each segment's first point is
                    // encoded as its full scaled value.
                    var lastLat = 0L
                    var lastLng = 0L
                    var offset: Long
                    for (byteNum in 0 until length) {
                        val current = latLngs[byteNum]
                        // Coordinates are scaled by 1e5 and rounded, e.g. latitude 12.345678
                        // becomes 1234568, and only the difference from the previous point goes to
                        // encodeValue, latitude before longitude.
                        var lat = Math.round(current.latitude * 1e5)
                        val lng = Math.round(current.longitude * 1e5)
                        offset = lat - lastLat
                        PathEncoder.encodeValue(offset, stringBuffer)
                        lastLat = lat
                        offset = lng - lastLng
                        PathEncoder.encodeValue(offset, stringBuffer)
                        lastLng = lng
                    }
                }
                it.path = stringBuffer.toString()

                it.averageSpeed = convertSession.averageSpeed
                it.distance = convertSession.distance
                it.maxSpeed = convertSession.maxSpeed
                it.latLng = LocationSessionState.formatLatLngPair(convertSession.startLatLng, convertSession.endLatLng)
                // Elapsed time is added in seconds only when both elapsed-realtime stamps are
                // positive; e.g. a difference of 90500 ms gives 90.5 before roundToIntSafe.
                it.duration = if (convertSession.endElapsedRealtime > 0 && convertSession.startElapsedRealtime > 0) {
                    convertSession.duration + CommonUtils.roundToIntSafe((convertSession.endElapsedRealtime - convertSession.startElapsedRealtime) / 1000.0)
                } else {
                    convertSession.duration
                }
                it.settingsValue = AppUtils.settings.settingsValue
                Logger.tag("TAG")
                Logger.d("convertToLocationData ${it.duration} duration ${convertSession.duration} latLngList.size ${originLatLngList!!.size} latLngStr \n ${it.path}")
                it.startDegree = convertSession.startDegree
                it.mode = AppUtils.settings.correctionState.getMode()//读取修正状态
            }
        }
        // Runs after withContext returns, in the collector's context; a result above zero counts
        // as a success.
        val insetPosition = helper.getDatabase().locationDao().insertLocation(dbEntity)
        if (insetPosition > 0) {
            helper.processedCount++
            Logger.tag("TAG")
            Logger.d("LocationDatabaseHelper insertSession 数据插入成功 ${sessionData.startDateTime} currentInsertSuccessNum ${helper.processedCount} needInsertTotalNum ${helper.sessionCount}")
        } else {
            // Failed inserts increase batchIndex, which the log reports as the failure count.
            helper.batchIndex++
            Logger.tag("TAG")
            Logger.d("LocationDatabaseHelper insertSession 数据插入失败 currentInsertFailNum ${helper.batchIndex} needInsertTotalNum ${helper.sessionCount}")
        }
    }

    /**
     * Bridges the flow to the private insertSession; collect suspends on each call, so channel
     * items are inserted one at a time in order.
     */
    private class SessionInsertCollector(private val instance: SessionCollectJob) : FlowCollector<LocationSessionData> {

        override suspend fun emit(value: LocationSessionData) {
            instance.insertSession(value)
        }
    }
}
