/*
 * Single-argument callback whose behaviour is chosen by kind. It casts target, and for some kinds
 * the argument, to the type that kind expects, then runs one UI action: showing the next step,
 * forwarding an item click, consuming lifetime purchases, notifying a listener, revealing a card,
 * handling the notification-permission dialog or dismissing a popup. A kind whose target has the
 * wrong type fails with ClassCastException, and any kind above 6 treats target as an
 * AnchoredPopup.
 */
package app.ui2

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.content.Context
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import app.billing.BillingManager
import app.databinding.ItemBinding
import app.dialog.AnchoredPopup
import app.dialog.NotificationDialog
import app.iap.AppUtils
import app.listener.ContextListener
import app.purchase.PurchaseClearCallback
import app.util.Analytics
import com.android.billingclient.api.Purchase
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainSpeedDistanceView
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedLimitView
import speedometer.gpsspeedometer.gps.odometer.speed.widget.NotifyImageView

class ClickActionHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (target as app.ui2.InsetsHostView).showNext()
            }
            1 -> {
                val imageView = p1 as NotifyImageView
                val host = target as MainSpeedDistanceView
                // The click listeners are nullable, so when none is registered the click does
                // nothing.
                val callback = host.getOnItemClickListener()
                callback?.onNotifyClick()
            }
            2 -> {
                val host = target as SettingsSpeedLimitView
                // The limit-speed item: opens the speed-limit dialog.
                val callback = host.speedItemClickListener
                callback?.onFirstItemClick()
            }
            3 -> {
                val subList = p1 as ArrayList<Purchase>
                val service = target as DebugActivity
                // Both lifetime product IDs are checked in turn. For each one, only the first
                // purchase containing it is consumed, with a callback told which ID it clears, so
                // a list holding both products leads to two consume calls.
                for (productId in arrayOf("speedometer.lifetime", "speedometer.lifetime.discount")) {
                    val matchedPurchase = subList.firstOrNull { it.products.contains(productId) }
                    if (matchedPurchase != null) {
                        val billing = BillingManager.getInstance()
                        val callback = PurchaseClearCallback()
                        callback.productId = productId
                        billing.consumePurchase(service, matchedPurchase, callback)
                    }
                }
            }
            4 -> {
                val item = p1 as ContextListener
                item.onNotify(target as Context)
            }
            5 -> {
                val binding = target as ItemBinding
                binding.titleText.setVisibility(View.GONE)
                binding.card.setVisibility(View.VISIBLE)
            }
            6 -> {
                Analytics.logSingleEvent("notification_retain_ok_first")
                Analytics.logEvent("permission_process", "notification_retain_ok")
                val dialog = target as NotificationDialog
                val activity = dialog.owner
                // From API 33 onward, notifications need a runtime permission: the system prompt
                // is requested with code 200 and the listener gets false. Earlier versions give
                // the listener true and open the notification settings.
                if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.POST_NOTIFICATIONS"), 200)
                    dialog.listener?.invoke(false)
                } else {
                    val listener = dialog.listener
                    listener?.invoke(true)
                    AppUtils.openNotificationSettings(activity)
                }
                dialog.retained = true
                dialog.dismiss()
            }
            else -> {
                val popup = target as AnchoredPopup
                popup.dismiss()
            }
        }
    }
}
