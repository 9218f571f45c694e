/*
 * Decides whether a coordinate lies in mainland China by reverse geocoding it in English on the IO
 * dispatcher, and publishes the answer in needConvertState. judgeAddress passes a chain of guards,
 * then launches one background check. If the check finds no address, times out or throws, the
 * state stays null so a later call can retry. A true or false result ends all further checks.
 * needConvertLatLng reads the state and treats an undecided null as false.
 */
package app.location3

import android.location.Geocoder
import app.location.LocationSessionState
import logging.AppLogger
import app.util.AppUtils
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

object CNSpecialAreaUtils {

    /**
     * Null means undecided; once a check succeeds it holds true or false, and judgeAddress returns
     * at its first guard.
     */
    val needConvertState = MutableStateFlow<Boolean?>(null)
    /**
     * Created on first use and shared by every check; English results let the country and area
     * names match the English literals below.
     */
    private val geocoderHolder by lazy {
        Geocoder(
            AppUtils.getBaseApplication(), Locale.ENGLISH
        )
    }
    private var lastCheckedLatLng: LatLng? = null
    /**
     * The most recent background check; calls are dropped while it is still running.
     */
    private var checkJob: Job? = null

    fun judgeAddress(latLng: LatLng, isAdd: Boolean) {
        val currentNeedCorrect = needConvertState.value
        if (currentNeedCorrect != null) {
            AppLogger.logger.setTag("TAG")
            AppLogger.logger.log("CNSpecialAreaUtils judgeAddress 不能进行校验，已成功校验过一次")
            return
        }
        // After a success the state is non-null, so this guard is reached only if needConvertState
        // is set back to null.
        val isSameLocationAddress = lastCheckedLatLng == latLng
        val currentLongitude = latLng.longitude
        val currentLatitude = latLng.latitude
        if (isSameLocationAddress) {
            AppLogger.logger.setTag("TAG")
            AppLogger.logger.log("CNSpecialAreaUtils judgeAddress 跟上次校验成功的坐标一致，此坐标不再校验 $currentLatitude $currentLongitude")
            return
        }
        // Unless isAdd is true, no check starts while activeIndex is 1, 2 or 3.
        if (!isAdd && LocationSessionState.activeIndex.value in setOf(1, 2, 3)) {
            AppLogger.logger.setTag("TAG")
            AppLogger.logger.log("CNSpecialAreaUtils judgeAddress 已经开始运动，停止坐标校验 $currentLatitude $currentLongitude")
            return
        }
        val currentJob = checkJob
        // a previous check is still running
        if (currentJob != null && !currentJob.isCompleted) {
            AppLogger.logger.setTag("TAG")
            AppLogger.logger.log("CNSpecialAreaUtils judgeAddress 正在校验位置，忽略当前位置 $currentLatitude $currentLongitude")
            return
        }
        // The job completes one second after writing its result, so calls in that window are still
        // dropped by the running-job guard.
        checkJob = GlobalScope.launch(Dispatchers.IO) {
            needConvertState.value = try {
                AppLogger.logger.setTag("TAG")
                AppLogger.logger.log("CNSpecialAreaUtils checkAddress 开始校验坐标 $currentLatitude $currentLongitude")
                val address = geocoderHolder.getFromLocation(currentLatitude, currentLongitude, 1)
                if (address == null) {
                    AppLogger.logger.setTag("broad")
                    AppLogger.logger.log("CNSpecialAreaUtils checkAddress list返回为null，可能是超时了 ")
                    null
                } else if (address.isEmpty()) {
                    AppLogger.logger.setTag("TAG")
                    AppLogger.logger.log("CNSpecialAreaUtils checkAddress 坐标校验无地址")
                    null
                } else {
                    val firstAddress = address[0]
                    val adminArea = firstAddress.adminArea?.lowercase()
                    // Both sides are lowercased. Example: China with Guangdong gives true, China
                    // with Hong Kong gives false, and Japan or a null country gives false.
                    val needConvert = if (firstAddress.countryName?.lowercase() == "China".lowercase()) {
                        adminArea != "Hong Kong"
                                .lowercase() && adminArea != "Macao"
                            .lowercase() && adminArea != "Taiwan"
                            .lowercase()
                    } else {
                        false
                    }
                    AppLogger.logger.setTag("TAG")
                    AppLogger.logger.log("CNSpecialAreaUtils checkAddress 当前行政区划 $currentLatitude $currentLongitude ${firstAddress.countryName} $adminArea")
                    lastCheckedLatLng = latLng
                    needConvert
                }
            } catch (e: Exception) {
                AppLogger.logger.setTag("TAG")
                AppLogger.logger.log("$currentLatitude $currentLongitude $e")
                null
            }
            delay(1000)
        }
    }

    fun needConvertLatLng(): Boolean {
        AppLogger.logger.setTag("TAG")
        AppLogger.logger.log("CNSpecialAreaUtils needConvertLatLng 是否需要坐标偏移 ${needConvertState.value}")
        return needConvertState.value ?: false
    }
}
