/*
 * Keeps one shared set of location and speed state and corrects the speed when fixes stop arriving
 * or arrive with poor accuracy. skipLocation buffers copies of fixes whose accuracy is worse than
 * 40 m in recentLocations, newest at the head, and tells the caller whether to skip them.
 * checkLocation, holding cacheDequeLock, walks that buffer back to lastLocation, picks the most
 * accurate newer fix, derives its speed through computeSpeed and makes it the new lastLocation.
 * resetState returns the fields to their start values.
 */
package app.location3

import android.location.Location
import app.location.LocationSessionState
import logging.AppLogger
import app.util.AdInitializer
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.ArrayDeque

/** Runtime GPS speed smoothing and location-cache helpers. */
internal object LocationUtils {
  val locationState = MutableStateFlow<Location?>(null)
  /**
   * Monitor that checkLocation holds while it scans, clears and advances past recentLocations.
   */
  val cacheDequeLock =Any()

  @JvmStatic
  var hasValidLocation = false
    @JvmStatic
    set

  @JvmStatic
  var speedEstimate = 0f
    @JvmStatic
    set
  @JvmStatic
  var smoothedSpeed = 0f
    @JvmStatic
    set
  @JvmStatic
  var bestSpeed = 0f
    @JvmStatic
    set
  @JvmStatic
  var lastSpeed =0f
    @JvmStatic
    set

  @JvmStatic
  var stableCount = 0
    @JvmStatic
    set

  @JvmStatic
  var lastLocation: Location? = null
    @JvmStatic
    set

  /**
   * push adds at the head, so plain iteration runs newest to oldest and descendingIterator runs
   * oldest to newest.
   */
  @JvmStatic
  val recentLocations: ArrayDeque<Location> = ArrayDeque()

  @JvmStatic
  var skipCount = 0
    @JvmStatic
    set

  /** Metres travelled in the current trip, from the fixes taken. */
  @JvmStatic
  var distance = 0f
    @JvmStatic
    set

  // 检测缓存中的位置，校正速度
  @JvmStatic
  fun checkLocation() {
    AppLogger.tag("broad")
    AppLogger.log("LocationUtils checkLocation 检测是否有 cacheDequeLock 对象锁 ")
    synchronized(LocationUtils.cacheDequeLock) {
      AppLogger.tag("broad")
      AppLogger.log("LocationUtils checkLocation 持有 cacheDequeLock 对象锁， 开始检测坐标，3秒内没有位置回调触发这个逻辑")
      try {
        // While the session's active index is 2, every field is left as it is.
        if (LocationSessionState.activeIndexFlow.value == 2) {
          return
        }
        if (lastLocation == null || recentLocations.size == 0) {
          hasValidLocation = false
          return
        }
        hasValidLocation = true
        // 从缓存队列中选择精度最高的位置
        var topElement: Location = recentLocations.peek() ?: return
        // i counts how far back the scan has gone, and each step back raises the margin an older
        // fix must beat by 2 m. With the head at 50 m, a fix one step back at 49 m loses (50 > 51
        // fails), while one two steps back at 45 m wins (50 > 49).
        var i = 0
        val iterator: MutableIterator<Location> = recentLocations.iterator()
        while (iterator.hasNext()) {
          val ele: Location = iterator.next()
          if (ele.latitude == lastLocation!!.latitude && ele.longitude == lastLocation!!.longitude &&
              ele.getTime() == lastLocation!!.getTime())
          {
            // 遇到计算速度的参考位置即停止
            break
          }
          i++
          val r = 2 * i
          // 队列中越久远的记录，精度好要求更高一些
          if (topElement.getAccuracy() > ele.getAccuracy() + r) {
            topElement = ele
          }
        }
        if (topElement.latitude == lastLocation!!.latitude && topElement
              .longitude == lastLocation!!.longitude && topElement.getTime() == lastLocation!!.getTime()
        ) {
          // 位置未更新，速度取随机的超低速波动值
          val randomValue: Float = kotlin.random.Random.nextFloat()
          val minSpeedLimit: Float = 0.5f
          // With speedEstimate 100, maxSpeedLimit is 1 and smoothedSpeed lands in [0, 1); at 20,
          // the 0.5 floor applies instead.
          val maxSpeedLimit: Float = 0.01f * speedEstimate
          // A random share of the larger limit, never above speedEstimate (0 stays 0).
          smoothedSpeed = randomValue * maxOf(minSpeedLimit, maxSpeedLimit).coerceAtMost(speedEstimate)
          // Nothing in this method resets stableCount, so from the fourth stalled check on, each
          // one resets speedEstimate and empties the buffer; the next check then finds it empty
          // and clears hasValidLocation.
          stableCount = stableCount + 1
          if (stableCount > 3) {
            // 连续3次以上没有位置更新，重置速度预估值
            speedEstimate = topElement.speed
            // 清空原有缓存
            recentLocations.clear()
          }
          return
        }
        // 计算瞬时速度
        val deltaTime = topElement.getTime() - lastLocation!!.getTime()
        // computeSpeed may write a speed into its argument, so the copy keeps the buffered fix,
        // which becomes lastLocation, unchanged.
        val topElementClone = Location(topElement)
        computeSpeed(topElementClone, deltaTime)
        // 更新速度及位置
        smoothedSpeed = topElementClone.speed
        // The next scan stops at this fix, so only later fixes can replace it.
        updateLastLocation(topElement)
      } catch (e: Exception) {
        AppLogger.tag("broad")
        AppLogger.log("LocationUtils checkLocation $e")
      }
    }
  }

  @JvmStatic
  fun skipLocation(newLocation: Location): Int {
    try {
      if (newLocation.getAccuracy() > 40.0f) {
        // 累计缓存最新精度不够好的位置
        recentLocations.push(Location(newLocation))
        // Walks from the oldest entry, dropping fixes more than 40 s older than lastLocation until
        // one inside that window is met. lastLocation must already be set; if it is null the check
        // throws, the catch returns 0 and the new copy stays buffered.
        val descendingIterator = recentLocations.descendingIterator()
        while (descendingIterator.hasNext()) {
          if (lastLocation!!.getTime() -
              descendingIterator.next().getTime() <= 40000
          ) {
            break
          }
          descendingIterator.remove()
        }
        skipCount = skipCount + 1
        val cacheSize = recentLocations.size
        if (skipCount > cacheSize) {
          skipCount = cacheSize
        }
        // Poor fixes in a row give -1, -1, then 1 on the third, which restarts the count; capping
        // at the buffer size keeps the count no higher than the fixes still held.
        if (skipCount < 3) {
          return -1
        }
        skipCount = 0
        return 1
      }
      // 高精度位置，清空原有缓存
      recentLocations.clear()
      skipCount = 0
      return 0
    } catch (e: Exception) {
      AppLogger.tag("broad")
      AppLogger.log("LocationUtils skipLocation $e")
      return 0
    }
  }

  @JvmStatic
  fun computeSpeed(location: Location, timeDiff: Long): Float {
    var speed: Float
    // The local distance shadows the distance field, which stays untouched; it is also what the
    // method returns, not the speed.
    val distance: Float = AdInitializer.distanceBetween(lastLocation, location)
    if (timeDiff > 0) {
      // timeDiff is in milliseconds, so a distance of 30 over 2000 ms gives 15 per second.
      speed = 1000 * distance / timeDiff
    } else {
      speed = 0f
    }
    if (!location.hasSpeed() || location.speed <= 0.0f) {
      location.setSpeed(speed)
    }
    return distance
  }

  @Synchronized
  fun updateLastLocation(newLocation: Location) {
    lastLocation = newLocation
    AppLogger.tag("TAG")
    AppLogger.log("LocationUtils updateLastLocation 更新mLastLocation  " + newLocation.latitude + " " + newLocation
      .longitude)
  }

  /**
   * bestSpeed survives unless resetBest is true, and locationState goes back to null for its
   * collectors.
   */
  @JvmStatic
  fun resetState(resetBest: Boolean) {
    hasValidLocation = false
    smoothedSpeed = 0f
    stableCount = 0
    speedEstimate = 0f
    lastSpeed = 0f
    if (resetBest) {
      bestSpeed = 0f
    }
    recentLocations.clear()
    skipCount = 0
    lastLocation = null
    distance = 0f
    locationState.value = null
  }

}
