/*
 * Picks a topics client from the API level and the value of G0.b_2.a.a(), and wraps it so requests
 * return a ListenableFuture. Below API R, or when that value is under 4, a returns null.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsManagerFutures {

    class Api33Ext4JavaImpl(val a: L0.k_2) : TopicsManagerFutures() {
        fun getTopicsAsync(request: L0.a_2): ListenableFuture<L0.b_2> {
            // Each call runs a.i in a new main-dispatcher coroutine scope with no parent job, and
            // J4.d_2.d turns the resulting Deferred into the returned future.
            return J4.d_2.d(CoroutineScope(Dispatchers.Main).async {
                a.i(request)
            })
        }

    }

    companion object {
        @JvmStatic
        fun a(context: Context): Api33Ext4JavaImpl? {
            val impl = when {
                // Values of 5 or more select L0.i_2 and exactly 4 selects L0.f_2; both receive the
                // TopicsManager system service.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && G0.b_2.a.a() >= 5 -> {
                    val mgr = context.getSystemService(TopicsManager::class.java)
                    L0.i_2(mgr)
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && G0.b_2.a.a() == 4 -> {
                    val mgr = context.getSystemService(TopicsManager::class.java)
                    L0.f_2(mgr)
                }

                else -> null
            } ?: return null
            return Api33Ext4JavaImpl(impl)
        }
    }
}
