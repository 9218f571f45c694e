/*
 * Fragment counterpart of LifecycleActivity: its lazily created LifecycleObserver is added to the
 * shared LifecycleRegistry after BaseFragment's onCreate and removed after onDestroy, so
 * registration spans onCreate to onDestroy, not the view's lifetime.
 */
package app.base

import android.os.Bundle
import app.lifecycle.LifecycleObserver
import app.lifecycle.LifecycleOwner
import app.lifecycle.LifecycleRegistry

abstract class LifecycleFragment : BaseFragment(), LifecycleOwner {

    val observer: LifecycleObserver by lazy {
        LifecycleObserver(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LifecycleRegistry.instance.addObserver(observer)
    }

    override fun onDestroy() {
        super.onDestroy()
        LifecycleRegistry.instance.removeObserver(observer)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
