/*
 * Runs one of several one-shot jobs on the given target, chosen by type. Type 1 writes a startup
 * diagnostics line for the application to the error log file. Type 2 shows the soft keyboard for a
 * view. Type 5 sizes the feedback text box, and any other type adjusts the guide fragment's
 * layout. Each branch casts the target to the class it expects, so the poster must pair type and
 * target correctly. The layout branches read measured view bounds, which are zero before layout
 * has run.
 */
package app.core

import app.dimens.Dimens
import android.app.ActivityManager
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.UserManagerCompat
import app.coroutines2.CoroutineBridge
import app.diagnostics.DiagnosticsUtil
import app.guide.Guide2Fragment
import com.google.firebase.FirebaseOptions
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import java.io.FileOutputStream

class TaskRunnable(
    val target: Any?,
    val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                val s: BaseApplication? = target as BaseApplication?
                // Best-effort diagnostics; any failure is ignored.
                try {
                    val sb = StringBuffer()
                    // FirebaseOptions.fromResource returns null when the app's resources lack the
                    // Firebase app id.
                    if (FirebaseOptions.fromResource(s!!) == null) {
                        sb.append("Options is null")
                    }
                    // The user is not yet unlocked while the device is in direct boot, before the
                    // first unlock.
                    if (!UserManagerCompat.isUserUnlocked(s)) {
                        sb.append(",")
                        sb.append("inDirectBoot")
                    }
                    // Counts the running processes that share this process's name. With no other
                    // flags set, the text is just ",pidCount=1".
                    var pidCount = 0;
                    val activityManager = s.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val procList = activityManager.runningAppProcesses
                    val processName = DiagnosticsUtil.currentProcessName()
                    // runningAppProcesses may be null or empty, and pidCount then stays 0.
                    if ((procList != null) && (procList.isEmpty().not())) {
                        for (app in procList) {
                            if (app != null && app.processName == processName) {
                                pidCount++
                            }

                        }
                    }
                    sb.append(",").append("pidCount=$pidCount")
                    val text = sb.toString()
                    // Locking on DiagnosticsUtil keeps writers from interleaving. The stream does
                    // not append, so each write replaces the file's earlier content.
                    synchronized(DiagnosticsUtil) {
                        val file = DiagnosticsUtil.getErrorLogFile(s)
                        FileOutputStream(file).use { stream ->
                            stream.write(text.toByteArray(Charsets.UTF_8))
                        }
                    }
                } catch (e: Throwable) {
                }
            }

            2 -> {
                val view = target as View
                val inputManager = view.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(view, 0)

            }

            // Cut: kinds 4 (TTSNotFoundActivity.googlePlayHelper as Dismissable) and 6 (speed.alert.GuideTask), posted by nothing, need classes and members that exist nowhere.
            5 -> {
                var activity = target as FeedbackActivity
                val vb = activity.binding

                // With a scroll view of 1600 px and a layout of 1200 px, h3 is 400. If
                // Dimens.toPx(186) gives 558, the minimum height becomes 958. A layout taller than
                // the scroll view makes h3 negative.
                val h3 = vb.scrollView.height - vb.layout.height
                // The text box takes the rest of the scroll view: its 186 dp plus the space left below the page.
                val h1 = h3 + Dimens.toPx(186)

                vb.searchInput.minHeight = h1.toInt()
                activity.minContentHeight = vb.searchInput.minHeight


            }

            else -> {
                val guide2Fragment = target as Guide2Fragment
                // A fragment without a view has no layout to adjust.
                if (guide2Fragment.view == null) {
                    return
                }
                if ((guide2Fragment.binding
                        .guideAdOutCl.bottom
                            ) > guide2Fragment.binding.muteContentCl.root.top
                ) {
                    val lp = guide2Fragment.binding.bottomMask.layoutParams as ConstraintLayout.LayoutParams
                    // With the ad container's bottom at 1500 and the root's bottom at 1800, the
                    // margin is -300.
                    lp.bottomMargin = guide2Fragment.binding.guideAdOutCl.bottom -
                            guide2Fragment.binding.guideRoot.bottom
                    guide2Fragment.binding.bottomMask.layoutParams = lp
                }
                if ((guide2Fragment.binding
                        .warnContainer.bottom
                            ) > guide2Fragment.binding.titleTv.bottom
                ) {
                    // overflow is how far the warning box reaches below the title. titleSpace is
                    // what would remain above the box, measured from the ad container's top, once
                    // the box is moved up by that amount.
                    val overflow =
                        guide2Fragment.binding.warnContainer.bottom - guide2Fragment.binding.titleTv.bottom
                    val titleSpace =
                        guide2Fragment.binding.warnContainer.top - overflow - guide2Fragment.binding.guideAdOutCl.top

                    if (titleSpace < guide2Fragment.binding.tvTitle.bottom) {
                        // Shrinks the box to a square at 85% of its width, so 400 px becomes 340
                        // px with 68 px label text.
                        val scale = 0.85f
                        val w = (guide2Fragment.binding.warnContainer.width * scale).toInt()
                        val lp = guide2Fragment.binding.warnContainer.layoutParams as ConstraintLayout.LayoutParams
                        lp.width = w
                        lp.height = w
                        guide2Fragment.binding.warnContainer.layoutParams = lp
                        guide2Fragment.binding.tvAutoPlayLabel.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            w * 0.2f
                        )
                    }
                    // Whether shrunk or not, the box is re-anchored to the parent's bottom instead
                    // of its top.
                    val lp = guide2Fragment.binding.warnContainer.layoutParams as ConstraintLayout.LayoutParams
                    lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    guide2Fragment.binding.warnContainer.layoutParams = lp

                }

            }

        }
    }
}
