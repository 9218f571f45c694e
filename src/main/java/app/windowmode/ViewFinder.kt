package app.windowmode

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The job of the floating window's coroutine scope.
 */
object ViewFinder {

    /**
     * A supervisor job: one failed child does not cancel the others, and cancelling the job ends
     * them all when the window goes away.
     */
    @JvmStatic
    fun createJob(): Job = SupervisorJob()
}
