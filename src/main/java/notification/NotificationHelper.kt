/*
 * Builds and refreshes the foreground-service notification that shows live trip speed and
 * distance. Notification builders, pending intents and the NotificationManager are created lazily
 * and cached in fields, so later calls reuse the same objects. Each builder getter also registers
 * its notification channel the first time it builds. updateSpeedNotification is the entry point:
 * it checks the user setting, fetches the cached map-service builder, has updateNotificationViews
 * fill fresh RemoteViews from LocationSessionState.currentTrip, and posts the result under a fixed
 * id.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.config.AppConfig
import app.coroutines2.CoroutineBridge
import app.billing.BillingHelper
import errors.UnsupportedUnitException
import language.LanguageUtils
import app.locale.LocaleUtil
import logging.AppLogger
import app.location.LocationSessionState
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.EmptyActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.map.receiver.StopMoveBroadcastReceiver
import app.text.LogMessage
import app.location3.SpeedFormatter
import app.location3.SpeedUnitUtils
import app.util.AppUtils
import app.util.CommonUtils
import java.util.Locale

/**
 * All caches live on the instance, so two instances each create their own builders, intents and
 * channel registrations.
 */
class NotificationHelper {
    var notificationManager: NotificationManager? = null

    var defaultNotificationBuilder: NotificationCompat.Builder? = null

    /**
     * Built once by getMapServiceNotification; each refresh modifies this same builder, so setWhen
     * keeps the time of first creation.
     */
    var mapServiceNotificationBuilder: NotificationCompat.Builder? = null

    var openAppPendingIntent : PendingIntent? = null

    var stopPendingIntent : PendingIntent? = null

    /**
     * The first call builds an explicit broadcast with action "Stop" and request code 1; later
     * calls return the cached intent even when a different Service is passed.
     */
    fun getStopPendingIntent(service: Service): PendingIntent {
        if (stopPendingIntent == null) {
            val stopServiceIntent = Intent(service, StopMoveBroadcastReceiver::class.java)
            stopServiceIntent.action = "Stop"
            stopServiceIntent.setPackage(service.packageName)
            // FLAG_IMMUTABLE gives the mutability flag that apps targeting Android 12 must set;
            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
            // extras.
            stopPendingIntent = PendingIntent.getBroadcast(
                service,
                1,
                stopServiceIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // The branch above assigns the field whenever it was null, so this cast does not fail.
        return stopPendingIntent as PendingIntent
    }

    fun getDefaultNotification(context: Context): NotificationCompat.Builder {
        if (defaultNotificationBuilder == null) {
            defaultNotificationBuilder = NotificationCompat.Builder(context, "DefaultChannelId").apply {
                setSmallIcon(R.mipmap.iconpm)
                setPriority(NotificationCompat.PRIORITY_LOW)
                setOngoing(true)
                setShowWhen(true)
                setOnlyAlertOnce(true)
                // No sound; the attributes are sonification / notification usage.
                setSound(null)
                setWhen(System.currentTimeMillis())
            }

            val channel = NotificationChannel(
                "DefaultChannelId",
                "Speedometer default channel",
                NotificationManager.IMPORTANCE_LOW
            )

            // The channel is registered only on the call that creates the builder.
            getNotificationManager(context)?.createNotificationChannel(channel)
        }
        return defaultNotificationBuilder as NotificationCompat.Builder
    }



    fun getNotificationManager(context: Context):NotificationManager?{
        if(this.notificationManager==null){
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return notificationManager
    }

    fun getMapServiceNotification(service: Service): NotificationCompat.Builder {
        var localNotificationBuilder = mapServiceNotificationBuilder
        // Once cached, the builder is returned as is, so the icon choice and channel creation
        // below happen only on the first call.
        if (localNotificationBuilder != null) {
            return localNotificationBuilder
        }

        // Lowercasing with Locale.ROOT keeps the comparison independent of the device locale; for
        // example "Google" becomes "google" and gets the notification drawable, while "Samsung"
        // gets the mipmap icon.
        val codeVersion = Build.MANUFACTURER.lowercase(Locale.ROOT)
        val iconResId: Int = if (codeVersion == "sony" || codeVersion == "google") {
            R.drawable.ic_speed_notification
        } else {
            R.mipmap.iconpm
        }

        localNotificationBuilder = NotificationCompat.Builder(service, "MapLocationService").apply {
            setSmallIcon(iconResId)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setOngoing(true)
            setShowWhen(true)
            setOnlyAlertOnce(true)
            setSound(null)
            setColor(ContextCompat.getColor(service, R.color.color_notification_red))
            // The open-app intent is shared and created once, with request code 0 targeting
            // EmptyActivity.
            if (openAppPendingIntent == null) {
                val emptyActivityIntent = Intent(service, EmptyActivity::class.java)
                emptyActivityIntent.setPackage(service.packageName)
                openAppPendingIntent = PendingIntent.getActivity(service, 0, emptyActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
            setContentIntent(openAppPendingIntent)

            setWhen(System.currentTimeMillis())
            // FOREGROUND_SERVICE_IMMEDIATE asks the system to show the notification right away
            // instead of deferring it for a foreground service on Android 12 and later.
            setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }

        mapServiceNotificationBuilder = localNotificationBuilder

        val channel = NotificationChannel(
            "MapLocationService",
            "Speedometer Foreground Service",
            NotificationManager.IMPORTANCE_LOW
        )

        getNotificationManager(service)?.createNotificationChannel(channel)

        return localNotificationBuilder
    }



     /**
      * Rebuilds a small and a large RemoteViews on every call and attaches them to builder; it
      * does not post the notification.
      */
     fun updateNotificationViews(
         service: Service,
         unit: SpeedAndDistanceUnitEnum,
         builder: NotificationCompat.Builder
     ) {
         // The purchase state decides at the end whether the large view is ever used as the
         // expanded view.
         val isPro = BillingHelper.hasAnyPurchase()
         // Converts metres per second to the display unit and rounds it: 10 m/s gives 36 km/h, 36
         // / 1.852 ≈ 19.44 knots or 36 × 0.62 = 22.32 mph before rounding. Any other unit throws
         // UnsupportedUnitException, which is caught, so the result is 0. The large view below
         // uses SpeedUnitUtils.fromMetersPerSecond instead of this lambda.
         val roundedSpeedInUnit = { value: Float, speedUnit: SpeedAndDistanceUnitEnum ->
             try {
                 val result: Float = when (speedUnit) {
                     SpeedAndDistanceUnitEnum.KMH -> {
                         value * 3.6f
                     }

                     SpeedAndDistanceUnitEnum.KNOT -> {
                         (value * 3.6f) / 1.852f
                     }

                     SpeedAndDistanceUnitEnum.MPH -> {
                         (value * 3.6f) * 0.62f
                     }

                     else -> throw UnsupportedUnitException()
                 }
                 CommonUtils.roundFloatToInt(result)
             } catch (e: Exception) {
                 0
             }
         }
         // Four layouts are chosen by two tests, API level below 31 and an RTL current language;
         // for example an RTL language on API 33 gets custom_notification_small_ar_12.
         var smallRemoteView: RemoteViews = if(Build.VERSION.SDK_INT < 31){
             if (LanguageUtils.isRtlLocale(AppConfig.currentLanguage)) {
                 RemoteViews(service.packageName, R.layout.custom_notification_small_ar)
             }
             else{
                 RemoteViews(service.packageName, R.layout.custom_notification_small)
             }
         }else{
             if (LanguageUtils.isRtlLocale(AppConfig.currentLanguage)) {
                 RemoteViews(service.packageName, R.layout.custom_notification_small_ar_12)
             }
             else{
                 RemoteViews(service.packageName, R.layout.custom_notification_small_12)
             }
         }
         val trip = LocationSessionState.currentTrip
         // Without a current trip, the value fields keep whatever text the layout defines; only
         // the unit labels below are set.
         if (trip != null) {
             val roundedSpeed = roundedSpeedInUnit(trip.currentSpeed, unit)
             smallRemoteView.setTextViewText(R.id.notification_speed_and_ditance_speed_tv , roundedSpeed.toString())
             smallRemoteView.setTextViewText(R.id.notification_speed_and_distance_speed_unit_tv , service.getString(R.string.speedometer_home_current_speed))
             smallRemoteView.setTextViewText(R.id.notification_speed_and_distance_distance_tv, SpeedFormatter.formatSpeedString(unit, trip.distance))
             smallRemoteView.setTextViewText(R.id.notification_speed_and_ditance_ditance_unit_tv , service.getString(R.string.speedometer_home_distance))
         }
         smallRemoteView.setTextViewText(R.id.speed_unit_tv , unit.distanceUnit)
         smallRemoteView.setTextViewText(R.id.speedtv_unit , unit.speedUnit)
         // The value text is 30 scaled units unless the current language's key matches either
         // smallTextLanguage or otherSmallTextLanguage, in which case it is 27. The size is passed
         // in pixels, so scaleDimension's result is used as is.
         if (!LocaleUtil.languageKey(AppConfig.currentLanguage).equals(LocaleUtil.languageKey(AppConfig.smallTextLanguage.code)) && !LocaleUtil.languageKey(
                AppConfig.currentLanguage
            ).equals(LocaleUtil.languageKey(AppConfig.otherSmallTextLanguage.code))
         ) {
             smallRemoteView.setTextViewTextSize(
                 R.id.notification_speed_and_ditance_speed_tv,
                 TypedValue.COMPLEX_UNIT_PX,
                 CoroutineBridge.scaleDimension(30).toFloat()
             )
             smallRemoteView.setTextViewTextSize(
                 R.id.notification_speed_and_distance_distance_tv,
                 TypedValue.COMPLEX_UNIT_PX,
                 CoroutineBridge.scaleDimension(30).toFloat()
             )
         } else {
             smallRemoteView.setTextViewTextSize(
                 R.id.notification_speed_and_ditance_speed_tv,
                 TypedValue.COMPLEX_UNIT_PX,
                 CoroutineBridge.scaleDimension(27).toFloat()
             )
             smallRemoteView.setTextViewTextSize(
                 R.id.notification_speed_and_distance_distance_tv,
                 TypedValue.COMPLEX_UNIT_PX,
                 CoroutineBridge.scaleDimension(27).toFloat()
             )
         }
         // Both views wire their stop button to the same cached broadcast from
         // getStopPendingIntent.
         smallRemoteView.setOnClickPendingIntent(R.id.ll_stop_service_btn, this.getStopPendingIntent(service))

        var largeRemoteView:RemoteViews = if(Build.VERSION.SDK_INT < 31){
             if (LanguageUtils.isRtlLocale(AppConfig.currentLanguage)) {
                 RemoteViews(service.packageName, R.layout.custom_notification_large_ar)
             }
             else{
                 RemoteViews(service.packageName, R.layout.custom_notification_large)
             }
        }else{
             if (LanguageUtils.isRtlLocale(AppConfig.currentLanguage)) {
                 RemoteViews(service.packageName, R.layout.custom_notification_large_ar_12)
             }
             else{
                 RemoteViews(service.packageName, R.layout.custom_notification_large_12)
             }
        }
        val largeTrip = LocationSessionState.currentTrip
        if(largeTrip != null) {
            // The running title is filled only in the layouts for API levels below 31.
            if(Build.VERSION.SDK_INT < 31){
               largeRemoteView.setTextViewText(R.id.running_title_tv, service.getString(R.string.speedometer_home_permission_desc))
            }

            // Any exception from the conversion shows 0 instead of aborting the update.
            val roundedSpeed = try {
                CommonUtils.roundFloatToInt(SpeedUnitUtils.fromMetersPerSecond(unit, largeTrip.currentSpeed))
            } catch (e: Exception) {
                0
            }
            largeRemoteView.setTextViewText(R.id.notification_speed_and_ditance_speed_tv, roundedSpeed.toString())
            largeRemoteView.setTextViewText(R.id.notification_speed_and_distance_speed_unit_tv , service.getString(R.string.speedometer_home_current_speed))
            largeRemoteView.setTextViewText(R.id.notification_speed_and_distance_distance_tv, SpeedFormatter.formatSpeedString(unit, largeTrip.distance))
            largeRemoteView.setTextViewText(R.id.notification_speed_and_ditance_ditance_unit_tv , service.getString(R.string.speedometer_home_distance))

            // Average and maximum speed come back from SpeedUnitUtils.formatSpeed as ready-made
            // strings, so they are not rounded here.
            val outDouble2 = SpeedUnitUtils.formatSpeed(unit, largeTrip.averageSpeed)

            largeRemoteView.setTextViewText(R.id.notification_avg_speed_value_tv, outDouble2)
            largeRemoteView.setTextViewText(R.id.notification_avg_speed_unit_tv, service.getString(R.string.speedometer_home_average_speed))
            val outDouble3 = SpeedUnitUtils.formatSpeed(unit, largeTrip.maxSpeed)
            largeRemoteView.setTextViewText(R.id.notification_max_speed_value_tv, outDouble3)
            largeRemoteView.setTextViewText(R.id.notification_max_speed_unit_tv, service.getString(R.string.home_menu_max_speed_15))
        }

        largeRemoteView.setTextViewText(R.id.speed_unit_tv , unit.distanceUnit)
        largeRemoteView.setTextViewText(R.id.notification_avg_speed_speed_unit_tv , unit.speedUnit)
        largeRemoteView.setTextViewText(R.id.notification_max_speed_speed_unit_tv , unit.speedUnit)
        largeRemoteView.setTextViewText(R.id.speedtv_unit , unit.speedUnit)
        largeRemoteView.setOnClickPendingIntent(R.id.ll_stop_service_btn, this.getStopPendingIntent(service))

        // The background override runs only on API 27 and below; an exception here is logged and
        // the method carries on attaching the views.
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                smallRemoteView.setInt(2131297159, "setBackgroundColor", Color.WHITE)
                largeRemoteView.setInt(2131297159, "setBackgroundColor", Color.WHITE)
            }
        } catch (e: Exception) {
            val logger = AppLogger.instance
            logger.tag("TAG")
            logger.log("tryRun $e")
        }

        // Pro users get the small view for both the collapsed and the expanded state on every API
        // level, with DecoratedCustomViewStyle added on 12 and later. Other users also get the
        // small view for both below 12, but on 12 and later the large view becomes the expanded
        // content.
        if (isPro) {
            if (isBelowAndroid12()) {
                builder.setCustomContentView(smallRemoteView)
                builder.setCustomBigContentView(smallRemoteView)
            } else {
                builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                builder.setCustomContentView(smallRemoteView)
                builder.setCustomBigContentView(smallRemoteView)
            }
        } else {
            if (isBelowAndroid12()) {
                builder.setCustomContentView(smallRemoteView)
                builder.setCustomBigContentView(smallRemoteView)
            } else {
                builder.setCustomContentView(smallRemoteView)
                builder.setCustomBigContentView(largeRemoteView)
                builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            }
        }
    }
    /**
     * Logs the setting, returns early when the speed notification is off, and otherwise rebuilds
     * and reposts the notification.
     */
    fun updateSpeedNotification(service: Service,speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum) {
        val logger = AppLogger.instance
        logger.tag("TAG")
        logger.log(LogMessage.concat("updateSpeedNotification 是否显示速度通知 ", AppUtils.settings.showSpeedNotification))
        // only refresh while the speed notification setting is on
        if (!AppUtils.settings.showSpeedNotification) {
            return
        }
        // Any exception while building or posting is swallowed, so a failed refresh leaves the
        // previously posted notification in place.
        try {
            val builder = getMapServiceNotification(service)
            updateNotificationViews(service,speedAndDistanceUnitEnum, builder)
            val notificationManager = getNotificationManager(service)
            if (notificationManager != null) {
                // Posting under the same id each time replaces the previous notification instead
                // of adding a new one.
                // The id the service starts its foreground notification with (2131886610).
                notificationManager.notify(R.string.map_location_service, builder.build()
                )
            }
        } catch (e: Exception) {
        }
    }

    companion object{
        @JvmStatic
        fun isBelowAndroid12(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    }



}
