/*
 * Job that can report the CancellationException for its cancellation.
 */
package app.coroutines

import java.util.concurrent.CancellationException

internal interface CancellableJob : Job {
    fun getCancellationException(): CancellationException
}
