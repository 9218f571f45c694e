/*
 * Implements c_2 so that any call to onDestroy throws a NullPointerException, while the remaining
 * callbacks onStart, onStop, a, b and d do nothing.
 */
package com.fenteno.framework.extent

import androidx.lifecycle.c_2
import androidx.lifecycle.u_2

class NullableLifecycleLazyDelegateObserver : c_2 {
    override fun onDestroy(owner: u_2) {
        throw NullPointerException()
    }

    override fun onStart(owner: u_2) {}
    override fun a(owner: u_2) {}
    override fun onStop(owner: u_2) {}
    override fun b(owner: u_2) {}
    override fun d(owner: u_2) {}
}
