package app.ui2

/**
 * Something that can show its data again; DialogFunction and DispatchFunction kind 0 call
 * refresh() on it.
 */
interface Presenter {
    fun refresh()
}
