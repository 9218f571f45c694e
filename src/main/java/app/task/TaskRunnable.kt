/*
 * Runs one of five actions chosen by type, casting target and argument to the types that action
 * needs. A mismatched pairing throws ClassCastException only when run executes. The fields are set
 * once in the constructor and read only in run.
 */
package app.task

import M5.c_2
import M5.f_2
import android.app.job.JobParameters
import androidx.fragment.app.S_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import e5.k_2
import y5.a_2
import y5.b_2
import java.util.concurrent.Callable

class TaskRunnable : Runnable {
    @JvmField
    val type: Int
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?

    constructor(type: Int, target: Any?, argument: Any?) {
        this.type = type
        this.target = target
        this.argument = argument
    }

    override fun run() {
        when (this.type) {
            0 -> {
                val receiver = this.target
                val value = this.argument
                (receiver as f_2).a(value as c_2?)
            }

            1 -> {
                val controller = this.target as S_2
                val reference = this.argument as S_2.a_2
                controller.b.remove(reference)
                controller.c.remove(reference)
            }

            2 -> {
                val entry = this.target as kotlin.collections.Map.Entry<*, *>
                val listener = entry.key as b_2
                listener.a(this.argument as a_2?)
            }

            // Reports the job finished with false, so JobScheduler does not reschedule it.
            3 -> {
                val serviceState = JobInfoSchedulerService.o
                (this.target as JobInfoSchedulerService).jobFinished(this.argument as JobParameters, false)
            }

            else -> {
                // Calls the callable on this thread and passes its result to j, or any Exception
                // it throws to k; Errors are not caught.
                val callable = this.target as Callable<*>
                val task = this.argument as k_2.a
                val future = task.`this$0`
                try {
                    future.j(callable.call())
                } catch (e: Exception) {
                    future.k(e)
                }
            }
        }
    }
}
