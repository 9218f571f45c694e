/*
 * Dispatches a click by kinda to one of four actions: advancing the setup step of
 * TTSNotFoundActivity, restoring purchases in IapActivity on the main dispatcher, calling
 * MainActivity.onShow, or loading the next history page. The last case marks the trailing load
 * state as Loading. It then runs LoadPageDataCoroutine on the IO dispatcher for the presenter's
 * host activity.
 */
package app.ui.listeners

import android.speech.tts.TTSNotFoundActivity
import android.view.View
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import app.coroutines3.LoadPageDataCoroutine
import app.coroutines3.RestorePurchasesCoroutine
import app.presenter.HistoryPresenter
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiActionClickListener(target: Any, kinda: Int): View.OnClickListener
{
    val target:Any
    val kinda: Int

    init {
        this.target = target
        this.kinda = kinda
    }

    override fun onClick(view: View) {

        when(kinda) {
            0 -> {
                val activity = target as TTSNotFoundActivity
                // move on to the next setup step
                activity.step = when (activity.step.ordinal) {
                    0 -> TTSNotFoundActivity.Step.STEP1_WAITING
                    1 -> TTSNotFoundActivity.Step.STEP1_COMPLETE
                    2 -> TTSNotFoundActivity.Step.STEP2
                    3 -> TTSNotFoundActivity.Step.STEP2_WAITING
                    // Ordinals 4 and 5 both lead to STEP2_COMPLETE, and any higher ordinal throws
                    // NoWhenBranchMatchedException.
                    4, 5 -> TTSNotFoundActivity.Step.STEP2_COMPLETE
                    else -> throw NoWhenBranchMatchedException()
                }
                // updateStep is called after the assignment so it sees the new step.
                activity.updateStep()
            }


            1 -> {
                Analytics.logEvent(
                    "subscription",
                    "sub_restore_click"
                )
                val activity = target as IapActivity
                activity.lifecycleScope.launch(Dispatchers.Main, block = RestorePurchasesCoroutine(activity, null))
            }


            2 -> {
                (target as MainActivity).onShow()
            }
            else -> {
                // The history list's load-more row (list library 4.x: its trailing load state).
                val module = target as TrailingLoadStateAdapter<*>
                module.loadState = LoadState.Loading
                // A listener of another type makes this cast throw, and a null listener or a null
                // host skips the page load.
                val listener = module.onTrailingListener as HistoryPresenter?
                if (listener != null) {
                    val activity = listener.host ?: return
                    // The load is launched on the activity's lifecycleScope, so it is cancelled
                    // along with that scope.
                    activity.lifecycleScope.launch(Dispatchers.IO) { LoadPageDataCoroutine(activity).invoke() }
                }
            }
        }
    }

}
