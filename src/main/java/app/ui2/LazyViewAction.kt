/*
 * Deferred action whose kind selects the work: kind 0 inflates a layout into a GuideBubbleView and
 * builds its view binding, and any other kind handles a notification index inside MainActivity.
 * For kind 0, context only supplies the inflater and target must be the bubble view. For other
 * kinds, context must be the MainActivity and target an array whose first element is the Int
 * index. It returns the binding for kind 0 and Unit otherwise.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.coroutines3.MainEventResumeJob
import app.databinding.GuideBubbleBinding
import logging.AppLogger
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.openSettingsAfterOpenAd
import speedometer.gpsspeedometer.gps.odometer.speed.view.GuideBubbleView

class LazyViewAction(
    @JvmField val context: Context,
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The layout is inflated with the bubble as its parent, so the children are
                // attached there and the lookups below can find them by ID.
                LayoutInflater.from(context)
                    .inflate(2131493030, target as GuideBubbleView)
                val rootView: GuideBubbleView = target
                // Each required child is looked up by ID, and a missing one throws a
                // NullPointerException naming the resource, so a layout that does not match this
                // binding fails right away rather than later.
                val ice = ViewBindings.findChildViewById<ImageView>(rootView, 2131296468) ?: run {
                    var missingId = 2131296468
                    val resourceName = rootView.getResources().getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val iceCream = ViewBindings.findChildViewById<ImageView>(rootView, 2131296469) ?: run {
                    var missingId = 2131296469
                    val resourceName = rootView.getResources().getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val tvCoffee = ViewBindings.findChildViewById<TextView>(rootView, 2131296505) ?: run {
                    var missingId = 2131296505
                    val resourceName = rootView.getResources().getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val tvLove = ViewBindings.findChildViewById<TextView>(rootView, 2131296506) ?: run {
                    var missingId = 2131296506
                    val resourceName = rootView.getResources().getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                // The guidelines are checked in nesting order, and each missing one throws with
                // its own resource name from the matching else branch.
                if (ViewBindings.findChildViewById<Guideline>(rootView, 2131296790) != null) {
                    val vGuideLine1 = ViewBindings.findChildViewById<Guideline>(rootView, 2131296791) ?: run {
                        var missingId = 2131296791
                        val resourceName = rootView.getResources().getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                    val vGuideLine2 = ViewBindings.findChildViewById<Guideline>(rootView, 2131296792) ?: run {
                        var missingId = 2131296792
                        val resourceName = rootView.getResources().getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                    if (ViewBindings.findChildViewById<Guideline>(rootView, 2131296793) != null) {
                        // This is reached only after all eight lookups have succeeded; the binding
                        // holds the root, the two image views, the two text views and two
                        // guidelines.
                        return GuideBubbleBinding(rootView, ice, iceCream, tvCoffee, tvLove, vGuideLine1, vGuideLine2)
                    } else {
                        var missingId = 2131296793
                        val resourceName = rootView.getResources().getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                } else {
                    var missingId = 2131296790
                    val resourceName = rootView.getResources().getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
            }
            else -> {
                val activity = context as MainActivity
                val notifyJob = activity.notifyJob
                // Any earlier notify job is cancelled and cleared first, so at most one tracked
                // settings job runs.
                if (notifyJob != null) {
                    notifyJob.cancel(null)
                }
                activity.notifyJob = null
                // Only the first array element is read; it must be an Int, and its string form is
                // logged under the notify_log tag.
                val notifyIndex = (target as Array<*>)[0] as Int
                AppLogger.instance.tag("notify_log")
                AppLogger.instance.log(notifyIndex.toString())
                val drawerLayout = activity.drawerLayout
                drawerLayout.closeDrawers()
                // The drawer closes for every index. Indices 0 to 2 each start an untracked
                // MainEventResumeJob, and index 3 starts opening settings and stores that job so a
                // later call can cancel it. For example, index 2 runs MainEventResumeJob(activity,
                // 2), while index 5 only closes the drawer. Both jobs run in lifecycleScope, so
                // they are cancelled when the activity is destroyed.
                if (notifyIndex >= 0 && notifyIndex < 3) {
                    activity.lifecycleScope.launch { MainEventResumeJob(activity, notifyIndex).run() }
                } else if (notifyIndex == 3) {
                    activity.notifyJob = activity.lifecycleScope.launch { openSettingsAfterOpenAd(activity) }
                }

                return Unit
            }
        }
    }
}
