/*
 * Registers a lazily created LifecycleObserver for this activity with the shared LifecycleRegistry
 * after BaseActivity's onCreate hooks have run, and removes it once onDestroy has run.
 */
package app.base

import android.os.Bundle
import app.lifecycle.LifecycleObserver
import app.lifecycle.LifecycleOwner
import app.lifecycle.LifecycleRegistry

abstract class LifecycleActivity : BaseActivity(), LifecycleOwner {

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
}
