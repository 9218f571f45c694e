/*
 * Predicate that matches weak references whose referent equals one speed listener, used for
 * removing it.
 */
package speed.alert

import java.lang.ref.WeakReference

/**
 * 判断弱引用是否指向给定的监听器
 */
class ListenerCallback(private val listener: SpeedWarnAnimationHelper.OverSpeedListener) : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        return (p1 as WeakReference<*>).get() == listener
    }
}
