/*
 * A foreground service that shows a permanent notification with custom layouts. Its buttons open
 * BridgeActivity carrying an action code from 0 to 3. showForegroundNotification runs on create
 * and on every start. It creates the silent "notificationBar" channel and then calls
 * startForeground with id 1111, so repeated calls replace the same notification. Resources are
 * forced to the language in AppConfig, so the notification text follows the app language.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.map.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.util.Analytics
import app.config.AppConfig
import app.locale.LocaleUtil
import localization.LocaleContextWrapper
import logging.AppLogger
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.BridgeActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import kotlin.random.Random

class NotificationBarService : Service() {
    /**
     * The service cannot be bound; it is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        NotificationHelper.log("NotificationBarService onCreate")
        // Foreground must be entered soon after a start. Because onStartCommand repeats this,
        // every start rebuilds the notification.
        showForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showForegroundNotification()
        // The default from Service is START_STICKY.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationHelper.log("NotificationBarService onDestroy")
    }

    fun showForegroundNotification() {
        // NotificationChannel needs API 26. Creating a channel whose id already exists is allowed
        // each time this runs.
        val serviceChannel = NotificationChannel(
            "notificationBar", "notificationBar", NotificationManager.IMPORTANCE_DEFAULT
        )
        serviceChannel.enableVibration(false) // 禁用振动
        serviceChannel.enableLights(false)    // 禁用指示灯
        serviceChannel.setSound(null, null)   // 禁用声音
        // A failure here is swallowed with no log, and startForeground is still attempted.
        try {
            val manager = NotificationManagerCompat.from(this)
            manager.createNotificationChannel(serviceChannel)
            NotificationHelper.log("Successfully initialized notification channel")
        } catch (e: Exception) {
        }

        try {
            val notification: Notification = buildNotification(this)
            val sdk: Int = Build.VERSION.SDK_INT
            // Below API 34 the type stays DEFAULT_FLAG, which is 0.
            var foregroundType: Int = DEFAULT_FLAG
            if (sdk >= 34) {
                foregroundType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            }
            if (sdk >= 34) {
                startForeground(1111, notification, foregroundType)
            } else if (sdk >= 29) {
                startForeground(1111, notification, foregroundType)
            } else {
                startForeground(1111, notification)
            }
        } catch (e: Exception) {
            NotificationHelper.log("Show notification failed")
            e.printStackTrace()
        }
    }

    fun buildNotification(context: NotificationBarService): Notification {
        val builder = NotificationCompat.Builder(context, "notificationBar")
        builder.setSmallIcon(R.drawable.ic_notification_small)
        builder.setColor(ContextCompat.getColor(context, R.color.purple_200))
        // On API 26 and later the channel importance governs, not this priority.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setOngoing(true)
        builder.setGroup("NotificationBar")
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // From API 31 the decorated style wraps the custom views with the system header. The
        // collapsed view uses layout_notification2 and the expanded view uses
        // layout_notification1; older versions get only the collapsed view.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomContentView(buildRemoteViews(context, R.layout.layout_notification2))
            builder.setCustomBigContentView(buildRemoteViews(context, R.layout.layout_notification1))
        } else {
            builder.setCustomContentView(buildRemoteViews(context, R.layout.layout_notification2))
        }
        return builder.build()
    }

    fun buildRemoteViews(context: NotificationBarService, layout: Int): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, layout)
        try {
            // Only up to API 27 is the container given a white background.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                remoteViews.setInt(R.id.linear_view, "setBackgroundColor", Color.WHITE)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            remoteViews.setTextViewText(R.id.title_alt, context.getString(R.string.global_stats))
            remoteViews.setTextViewText(R.id.title, context.getString(R.string.total_distance))
            remoteViews.setTextViewText(R.id.tv_average_speed, context.getString(R.string.avg_speed))
            remoteViews.setTextViewText(R.id.tv_max_speeds, context.getString(R.string.max_speed))
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        remoteViews.setTextViewText(R.id.close_txt, context.getString(R.string.close))
        try {
            remoteViews.setOnClickPendingIntent(2131296503, null)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Each click gets its own request code. The text areas map close, main, statistics and
        // exit to actions 0 to 3, and the image buttons repeat those actions with request codes 4
        // to 7.
        remoteViews.setOnClickPendingIntent(
            R.id.close_content,
            getActionPendingIntent(this, 0, 0)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.view_main_content,
            getActionPendingIntent(this, 1, 1)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.view_statistics,
            getActionPendingIntent(this, 2, 2)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.view_exit,
            getActionPendingIntent(this, 3, 3)
        )
        try {
            remoteViews.setOnClickPendingIntent(
                R.id.image_close,
                getActionPendingIntent(this, 4, 0)
            )
            remoteViews.setOnClickPendingIntent(
                R.id.image_open,
                getActionPendingIntent(this, 5, 1)
            )
            remoteViews.setOnClickPendingIntent(
                R.id.image_statistics,
                getActionPendingIntent(this, 6, 2)
            )
            remoteViews.setOnClickPendingIntent(
                R.id.image_exit,
                getActionPendingIntent(this, 7, 3)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return remoteViews
    }

    /**
     * The request code is offset by 1893, so image_exit with 7 becomes 1900. The random action
     * makes each intent differ from earlier ones, so FLAG_UPDATE_CURRENT does not overwrite
     * another button's extra.
     */
    fun getActionPendingIntent(
        context: NotificationBarService,
        requestCode: Int,
        action: Int
    ): PendingIntent {
        val intent = Intent(context, BridgeActivity::class.java)
        intent.setPackage(context.packageName)
        intent.putExtra("extra_bridge_action ", action)
        intent.action =
            Random.nextInt().toString()
        intent.setPackage(this@NotificationBarService.packageName)
        val requestCode2 = requestCode + 1893
        val flag: Int =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getActivity(context, requestCode2, intent, flag)
    }

    object NotificationHelper {
        /**
         * From API 26, startService can throw while the app is in the background. That is caught
         * here, and the analytics events are sent only when the start succeeded.
         */
        fun startService(context: MainActivity) {
            val intent = Intent(context, NotificationBarService::class.java)
            try {
                context.startService(intent)
                log("start notificationBarService")
                Analytics.logEvent("permanent_notibar_show_first")
                Analytics.logScreenEvent("main_page", "permanent_notibar_show")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun log(message: String) {
            val logger = AppLogger.logger
            logger.setTag("NotificationBarHelper")
            logger.log(message)
        }
    }

    /**
     * Each lookup reapplies AppConfig.language to the shared resources before returning them.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        LocaleUtil.applyLocale(res, AppConfig.language)
        return res
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped so that resources created from it follow the app locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
