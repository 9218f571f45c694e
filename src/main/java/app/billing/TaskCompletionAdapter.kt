package app.billing

import java.util.concurrent.CountDownLatch
import androidx.sqlite.db.SupportSQLiteOpenHelper as SqliteOpenHelper
import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteDriver as SqlDriver
import androidx.room.driver.SupportSQLiteConnection as SupportSqlConnection
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnCanceledListener as TaskCanceledListener
import com.google.android.gms.tasks.OnCompleteListener as TaskCompleteListener
import com.google.android.gms.tasks.OnFailureListener as TaskFailureListener
import com.google.android.gms.tasks.OnSuccessListener as TaskSuccessListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * How eventName is cast depends on the constructor or the callback: a latch, an open helper or a
 * continuation. (The shrinker had also merged callbacks of the Play services and ads libraries'
 * own internals into this class; the served libraries run those themselves, so they are not
 * here.)
 */
class TaskCompletionAdapter(
    val eventName: Any,
    val operationId: Int
) : TaskCompleteListener<Any?>, SqlDriver, TaskSuccessListener<Any?>, TaskFailureListener, TaskCanceledListener {

    /**
     * The default latch has a count of 1. Success, failure or cancellation each release it.
     */
    constructor() : this(CountDownLatch(1), 4)

    constructor(openHelper: SqliteOpenHelper) : this(openHelper, 1)

    override fun open(fileName: String): SqlConnection {
        return SupportSqlConnection((eventName as SqliteOpenHelper).writableDatabase)
    }

    override fun onSuccess(op: Any?) {
        (eventName as CountDownLatch).countDown()
    }

    override fun onCanceled() {
        (eventName as CountDownLatch).countDown()
    }

    /**
     * The continuation is resumed exactly once. It gets an empty string on task failure, on a null
     * result, or when getResult throws.
     */
    override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful
        @Suppress("UNCHECKED_CAST")
        val continuation = eventName as Continuation<String>
        if (successful) {
            try {
                val tokenObj = task.result as String?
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
}
