package speed.alert

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Two untyped flows that start at null, so collectors must cast values.
 */
object StateFlows {
    val stateFlowFirst: MutableStateFlow<Any?> = MutableStateFlow(null)
    val stateFlowSecond: MutableStateFlow<Any?> = MutableStateFlow(null)
}
