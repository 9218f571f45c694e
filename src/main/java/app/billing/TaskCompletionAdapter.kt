package app.billing

import java.util.concurrent.CountDownLatch
import analytics.AnalyticsRuntime
import connection.ConnectionResult
import androidx.sqlite.db.SupportSQLiteOpenHelper as SqliteOpenHelper
import refresh.RefreshTracker
import sqlite.SqlConnection
import sqlite.SqlDriver
import sqlitesupport.SupportSqlConnection
import tasks.Task
import tasks.TaskCanceledListener
import tasks.TaskCompleteListener
import tasks.TaskFailureListener
import tasks.TaskSuccessListener
import com.google.android.gms.common.api.internal.U_2
import com.google.android.gms.common.api.internal.m0_2
import com.google.android.gms.common.api.internal.w_2
import com.google.android.gms.internal.ads.zzaqh
import com.google.android.gms.internal.ads.zzaqm
import com.google.android.gms.internal.ads.zzcak
import android.os.Bundle
import android.text.TextUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * How eventName is cast depends on the constructor or the callback: a latch, an open helper, a
 * continuation, a refresh tracker, or w_2. Only onSuccess checks operationId.
 */
class TaskCompletionAdapter(
    val eventName: Any,
    val operationId: Int
) : TaskCompleteListener<Any?>, SqlDriver, TaskSuccessListener<Any?>, TaskFailureListener, TaskCanceledListener,
    m0_2, zzaqh {

    /**
     * The default latch has a count of 1. Success, failure or cancellation each release it.
     */
    constructor() : this(CountDownLatch(1), 4)

    constructor(openHelper: SqliteOpenHelper) : this(openHelper, 1)

    override fun open(fileName: String): SqlConnection {
        return SupportSqlConnection((eventName as SqliteOpenHelper).writableDatabase)
    }

    override fun onSuccess(op: Any?) {
        // Id 2 records the refresh time and clears isRefreshing. Every other id counts down a
        // latch.
        when (operationId) {
            2 -> {
                val success = op as Boolean?
                RefreshTracker.lastRefreshTime = System.currentTimeMillis()
                (eventName as RefreshTracker).isRefreshing = false
            }
            else -> {
                (eventName as CountDownLatch).countDown()
            }
        }
    }

    override fun onCanceled() {
        (eventName as CountDownLatch).countDown()
    }

    fun isConnected(): Boolean {
        val client = eventName as U_2
        return client.r != null && client.r!!.c()
    }

    fun hasValidState(): Boolean {
        val client = eventName as AnalyticsRuntime
        val database = client.appId

        // A non-empty appId always gives false. The logger is only consulted when appId is empty.
        return if (TextUtils.isEmpty(database)) {
            val clientId = client.logger
            AnalyticsRuntime.ensureInitialized(clientId)
            clientId.isLoggable(3)
        } else {
            false
        }
    }

    /**
     * Unlike CallbackAdapter.l, this sets x, and the bundle is ignored.
     */
    override fun l(bundle: Bundle?) {
        val z = eventName as w_2
        val lock = z.z
        lock.lock()
        try {
            z.x = ConnectionResult.RESULT_SUCCESS

            w_2.k(z)
        } finally {
            lock.unlock()
        }
    }

    override fun m(res: ConnectionResult) {
        val client = eventName as w_2
        val lock = client.z
        lock.lock()
        try {

            client.x = res

            w_2.k(client)
        } finally {
            lock.unlock()
        }
    }

    /**
     * The continuation is resumed exactly once. It gets an empty string on task failure, on a null
     * result, or when getResult throws.
     */
    override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful()
        @Suppress("UNCHECKED_CAST")
        val continuation = eventName as Continuation<String>
        if (successful) {
            try {
                val tokenObj = task.getResult() as String?
                val result = (tokenObj?.toString()) ?: ""
                continuation.resume(result)
            } catch (e: Exception) {
                continuation.resume("")
            }
        } else {
            continuation.resume("")
        }
    }

    override fun onFailure(e: Exception) {
        val latch = eventName as CountDownLatch
        latch.countDown()
    }

    override fun p(cause: Int, flag: Boolean) {
        val client = eventName as w_2
        val lock = client.z
        lock.lock()
        try {
            // Alternates with each call: the first suspension is forwarded, and the next one
            // clears the state.
            if (client.y) {
                client.y = false
                client.p.p(cause, flag)
                client.x = null
                client.w = null
            } else {
                client.y = true
                client.q.onConnectionSuspended(cause)
            }
        } finally {
            lock.unlock()
        }
    }

    override fun zza(result: zzaqm) {
        val listener = eventName as zzcak
        listener.zzd(result)
    }
}
