package app.coroutines3

/** A single action to run; ActionCallback and MapActionCallback adapt plain callbacks to it. */
interface ActionListener {
    fun onAction()
}
