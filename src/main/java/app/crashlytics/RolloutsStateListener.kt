/*
 * Converts each rollout assignment into a b_2 entry, with its value cut to 256 characters, then
 * passes the list to controller.f.b under a lock. When that call returns true, a snapshot from
 * controller.f.a is wrapped in m_2 and handed to controller.b.a.
 */
package app.crashlytics

import M5.c_2
import M5.f_2
import android.util.Log
import k5.b_2
import k5.k_2
import k5.m_2
import k5.n_2
import w7.l_2

class RolloutsStateListener(val controller: n_2) : f_2 {

    override fun a(rolloutsState: c_2) {
        val controller = controller
        val entries = rolloutsState.a
        val list = ArrayList<k_2>(l_2.w(entries))
        for (assignment in entries) {
            list.add(
                b_2(
                    assignment.c(),
                    assignment.a(),
                    // values are cut to at most 256 characters
                    assignment.b().let { if (it.length > 256) it.substring(0, 256) else it },
                    assignment.e(),
                    assignment.d()
                )
            )
        }

        // The check and the snapshot read are done under one lock on controller.f, with no release
        // between them.
        synchronized(controller.f) {
            if (controller.f.b(list)) {
                val snapshot = controller.f.a()


                controller.b.a(m_2(controller, snapshot))
            }
        }

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null)
        }
    }
}
