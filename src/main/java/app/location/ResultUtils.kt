package app.location

import com.google.android.gms.tasks.OnSuccessListener

/**
 * A Play services success listener that passes the task's result to [block].
 */
class ResultUtils<T>(private val block: (Any?) -> Any?) : OnSuccessListener<T> {

    override fun onSuccess(result: T) {
        block(result)
    }
}
