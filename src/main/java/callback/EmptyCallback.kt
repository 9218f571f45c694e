package callback

import androidx.activity.result.ActivityResultCallback

/** An activity-result callback that ignores the result. */
class EmptyCallback<O> : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
    }
}
