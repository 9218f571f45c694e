/*
 * A no-argument function whose invoke does nothing, used as FirstMessageFragment's message
 * callback.
 */
package app.ui3

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
