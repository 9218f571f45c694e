package app.core

import actions.ActionScheduler.ActionHolder
import android.app.ActivityManager
import android.content.Context
import android.speech.tts.TTSNotFoundActivity
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutines2.AppOptionsProvider
import app.coroutines2.CoroutineBridge
import app.diagnostics.DiagnosticsUtil
import app.guide.Guide2Fragment
import app.util.AppUtils
import compat.DirectBootChecker
import dialogs.Dismissable
import persistence.InstallationEntry
import persistence.InstallationStates.InstallationState
import speed.alert.GuideTask
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideBaseActivity
import streams.StreamUtils
import java.io.FileOutputStream
import java.io.IOException

class TaskRunnable(
    val target: Any?,
    val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Re-reads the stored installation, refreshes it with the server and notifies listeners.
                val registrar = target as InstallationRegistrar
                val lock = InstallationRegistrar.lock
                val entry = synchronized(lock) {
                    val app = registrar.app
                    app.checkNotDeleted()
                    val processLock = ProcessLock.acquire(app.context)
                    try {
                        registrar.store.read()
                    } finally {
                        processLock?.release()
                    }
                }
                val updated: InstallationEntry
                try {
                    updated = if (entry.currentState() != InstallationState.REGISTER_ERROR
                        && entry.currentState() != InstallationState.UNREGISTERED
                    ) {
                        if (!registrar.utils.isExpired(entry)) {
                            return
                        }
                        registrar.fetchAuthToken(entry)
                    } else {
                        registrar.registerWithServer(entry)
                    }
                } catch (e: InstallationException) {
                    registrar.notifyError(e)
                    return
                }
                synchronized(lock) {
                    val app = registrar.app
                    app.checkNotDeleted()
                    val processLock = ProcessLock.acquire(app.context)
                    try {
                        registrar.store.write(updated)
                    } finally {
                        processLock?.release()
                    }
                }
                synchronized(registrar) {
                    if (registrar.listeners.size != 0 && !TextUtils.equals(entry.fid, updated.fid)) {
                        for (listener in registrar.listeners) {
                            listener.onChanged()
                        }
                    }
                }
                if (updated.currentState() == InstallationState.REGISTERED) {
                    val fid = updated.fid
                    synchronized(registrar) {
                        registrar.cachedId = fid
                    }
                }
                if (updated.currentState() == InstallationState.REGISTER_ERROR) {
                    registrar.notifyError(InstallationException())
                } else {
                    val state = updated.state
                    if (state != InstallationState.NOT_GENERATED && state != InstallationState.ATTEMPT_MIGRATION) {
                        registrar.notifyStateReached(updated)
                    } else {
                        registrar.notifyError(IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."))
                    }
                }
            }

            1 -> {
                val s: BaseApplication? = target as BaseApplication?
                // Best-effort diagnostics; any failure is ignored.
                try {
                    val sb = StringBuffer()
                    if (AppOptionsProvider.load(s!!) == null) {
                        sb.append("Options is null")
                    }
                    if (!DirectBootChecker.isUnlocked(s)) {
                        sb.append(",")
                        sb.append("inDirectBoot")
                    }
                    var pidCount = 0;
                    val activityManager = s.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val procList = activityManager.runningAppProcesses
                    val processName = DiagnosticsUtil.currentProcessName()
                    if ((procList != null) && (procList.isEmpty().not())) {
                        for (app in procList) {
                            if (app != null && app.processName == processName) {
                                pidCount++
                            }

                        }
                    }
                    sb.append(",").append("pidCount=$pidCount")
                    val text = sb.toString()
                    synchronized(DiagnosticsUtil) {
                        val file = DiagnosticsUtil.logFile(s)
                        FileOutputStream(file).use { stream ->
                            StreamUtils.writeText(stream, text, Charsets.UTF_8)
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

            3 -> {
                var applyAction = target as ActionHolder
                applyAction.apply()

            }

            4 -> {

                var activity = target as TTSNotFoundActivity
                try {
                    (activity.googlePlayHelper.value as Dismissable).dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            5 -> {
                var activity = target as FeedbackActivity
                val vb = activity.binding

                val h3 = vb.scrollView.height - vb.buttonLayout7.height
                val h1 = h3 + CoroutineBridge.scaleDimension(186)

                vb.editComment.minHeight = h1.toInt()
                activity.minContentHeight = vb.editComment.minHeight


            }

            6 -> {
                var activity = target as GuideBaseActivity
                AppUtils.tryRun(GuideTask(activity, 1))
            }

            else -> {
                val guide2Fragment = target as Guide2Fragment
                if (guide2Fragment.view == null) {
                    return
                }
                if ((guide2Fragment.binding
                        .guideAdOutCl.bottom
                            ) > guide2Fragment.binding.muteContentCl.root.top
                ) {
                    val lp = guide2Fragment.binding.bottomMask.layoutParams as ConstraintLayout.LayoutParams
                    lp.bottomMargin = guide2Fragment.binding.guideAdOutCl.bottom -
                            guide2Fragment.binding.guideRoot.bottom
                    guide2Fragment.binding.bottomMask.layoutParams = lp
                }
                if ((guide2Fragment.binding
                        .warnContainer.bottom
                            ) > guide2Fragment.binding.titleTv.bottom
                ) {
                    val overflow =
                        guide2Fragment.binding.warnContainer.bottom - guide2Fragment.binding.titleTv.bottom
                    val titleSpace =
                        guide2Fragment.binding.warnContainer.top - overflow - guide2Fragment.binding.guideAdOutCl.top

                    if (titleSpace < guide2Fragment.binding.tvTitle.bottom) {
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
                    val lp = guide2Fragment.binding.warnContainer.layoutParams as ConstraintLayout.LayoutParams
                    lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    guide2Fragment.binding.warnContainer.layoutParams = lp

                }

            }

        }
    }
}
