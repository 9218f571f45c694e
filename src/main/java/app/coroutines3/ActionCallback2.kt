/*
 * Adapts a no-argument lambda to the guide's ActionListener, running it on completion.
 */
package app.coroutines3

import guide.GuideView.ActionListener

class ActionCallback2(private val action: () -> Unit) : ActionListener {
    override fun onGuideComplete() {
        action.invoke()
    }
}
