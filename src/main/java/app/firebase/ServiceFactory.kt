/*
 * Groups several callbacks in one class, and only create depends on type. For type 2, create
 * returns FirebaseSessionsRegistrar.f(container); for any other value it returns the
 * ScheduledExecutorService from ExecutorsRegistrar.b. then ignores the fetch response and returns
 * an already completed task. a delegates JSON reading to m5.a_2.a, and d stores a key/value pair
 * from the message into AnalyticsBridge.sentProperties before replying.
 */
package app.firebase

import android.util.JsonReader
import app.analytics2.AnalyticsBridge
import app.iap2.IapManager
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.concurrent.ScheduledExecutorService

/**
 * 按 [type] 区分的组件工厂，同时处理属性设置消息.
 */
class ServiceFactory(val type: Int) :
    SuccessContinuation<ConfigFetchHandler.FetchResponse, Void>,
    ComponentFactory<Any>,
    p7.b_2.c_2,
    m5.a_2.a_3 {

    override fun a(reader: JsonReader): Any {
        return m5.a_2.a(reader)
    }

    /**
     * The response is not read, so every fetch result continues with the same completed null task.
     */
    override fun then(response: ConfigFetchHandler.FetchResponse?): Task<Void> =
        Tasks.forResult(null)

    override fun d(message: Any?, reply: p7.a_2) {
        @Suppress("UNCHECKED_CAST")
        val list: List<Any?> = message as List<Any?>
        // Both casts run outside the try, so the message must hold at least two Strings; otherwise
        // d throws and reply.e is never called.
        val k = list[0] as String

        val v = list[1] as String
        val result = try {

            // A key sent twice keeps only the latest value.
            AnalyticsBridge.sentProperties[k] = v

            listOf(
                null
            )

        } catch (t: Throwable) {
            IapManager.describeError(t)
        }
        reply.e(result)
    }


    override fun create(container: ComponentContainer): Any? {
        return when (type) {
            2 -> com.google.firebase.sessions.FirebaseSessionsRegistrar.f(container)

            else -> (ExecutorsRegistrar.b.get() as ScheduledExecutorService)
        }
    }
}
