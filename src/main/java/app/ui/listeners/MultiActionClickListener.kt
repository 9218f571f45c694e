package app.ui.listeners

import android.speech.tts.TTSNotFoundActivity
import android.view.View
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import app.coroutines3.LoadPageDataCoroutine
import app.coroutines3.RestorePurchasesCoroutine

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
                    4, 5 -> TTSNotFoundActivity.Step.STEP2_COMPLETE
                    else -> throw NoWhenBranchMatchedException()
                }
                activity.updateStep()
            }


            1 -> {
                Analytics.logEvent(
                    "subscription",
                    "sub_restore_click"
                )
                val activity = target as IapActivity
                W4.b_2.j(
                    E.a_2.j(activity),
                    Z7.r_2.a,
                    RestorePurchasesCoroutine(activity, null),
                    2
                )
            }


            2 -> {
                (target as MainActivity).onShow()
            }
            else -> {
                val module = target as y2.a_2
                module.w(
                    x2.a_2.a_3.b
                )
                val listener = module.v
                if (listener != null) {
                    val activity = listener.activity
                    W4.b_2.j(
                        E.a_2.j(activity),
                        U7.S_2.b,
                        LoadPageDataCoroutine(activity, null),
                        2
                    )
                }
            }
        }
    }

}
