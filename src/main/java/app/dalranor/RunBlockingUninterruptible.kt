package app.dalranor

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Blocks until [block] completes. If the waiting thread is interrupted, the wait starts again
 * instead of giving up on the result.
 */
internal fun <T> runBlockingUninterruptible(block: suspend CoroutineScope.() -> T): T =
    runBlocking {
        val dispatcher = coroutineContext[ContinuationInterceptor]!!
        val result = CompletableDeferred<T>()
        GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
            result.completeWith(runCatching { block() })
        }
        while (!result.isCompleted) {
            try {
                return@runBlocking runBlocking(dispatcher) { result.await() }
            } catch (e: InterruptedException) {
                // Suppressed
            }
        }
        result.getCompleted()
    }
