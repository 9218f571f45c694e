package speed.alert

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Two untyped flows that start at null, so collectors must cast values.
 */
object StateFlows {
    val stateFlowFirst: MutableStateFlow<Any?> = MutableStateFlow(null)
    val stateFlowSecond: MutableStateFlow<Any?> = MutableStateFlow(null)

    /** True while MainActivity wants the home banner (it has not loaded in this process yet). */
    val bannerFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
}
