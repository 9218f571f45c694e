/*
 * Continuation frame for MapLocationManagerAuto.requestCurrentLocation: when resumed it keeps the
 * result, sets the sign bit of stateFlags and calls requestCurrentLocation again with itself as
 * the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.location

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RequestCurrentLocationContinuation(val manager: MapLocationManagerAuto, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var callerManager: MapLocationManagerAuto? = null

    var resultValue: Any? = null

    var stateFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resultValue = result
        // Sign bit marks the call as resumed
        this.stateFlags = (stateFlags or Int.MIN_VALUE)
        return this.manager.requestCurrentLocation(this as Continuation<Any?>)
    }

}
