/*
 * Bundles several callbacks in one class. create delegates to FirebaseSessionsRegistrar.c, and
 * extract returns the app's minSdkVersion as text, or an empty string when applicationInfo is
 * null. d takes a message list whose first element is a key, dispatches that key through
 * AnalyticsBridge.ServiceBridge, and hands the outcome to reply.e. i shows a toast by resource id.
 */
package app.firebase

import android.content.Context
import app.analytics2.AnalyticsBridge
import app.iap2.IapManager
import app.util.ToastUtils
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.sessions.FirebaseSessionsRegistrar

/**
 * 提供 minSdkVersion 信息，并处理回调消息.
 */
class AppInfoProvider : LibraryVersionComponent.VersionExtractor<Context>, x.a_2, ComponentFactory<Any>, p7.b_2.c_2 {
    override fun create(container: ComponentContainer): Any? {
        return FirebaseSessionsRegistrar.c(container)
    }

    override fun extract(context: Context): String {
        val appInfo = context.applicationInfo
        return if (appInfo != null) {
            appInfo.minSdkVersion.toString()
        } else ""
    }
    override fun d(message: Any?, reply: p7.a_2) {
        @Suppress("UNCHECKED_CAST")
        val list: List<Any?> = message as List<Any?>
        // The cast and index run outside the try, so a message that is not a list or has no String
        // first element throws before reply.e is called.
        val key = list[0] as String
        val result = try {
            AnalyticsBridge.ServiceBridge.dispatchCallback(key)
            // A one-element list holding null is the success reply; any Throwable is replaced by
            // IapManager.describeError's result.
            listOf(null)
        } catch (t: Throwable) {
            IapManager.describeError(t)
        }
        reply.e(result)
    }
    override fun i() {
        ToastUtils.show(2131886668)
    }
}
