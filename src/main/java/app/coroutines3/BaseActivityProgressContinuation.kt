/*
 * Shows InfoDialog2 on the given activity after a 300 ms delay.
 */
package app.coroutines3

import app.dialog.InfoDialog2
import kotlinx.coroutines.delay

suspend fun baseActivityProgressContinuation(activity: BaseActivity) {
    delay(300)
    InfoDialog2(activity).show()
}
