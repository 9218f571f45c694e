/*
 * A no-argument function whose invoke does nothing, used as SecondMessageFragment's message
 * callback.
 */
package app.ui3

object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
