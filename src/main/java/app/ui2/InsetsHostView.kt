package app.ui2

/** A view that pages through its content: ClickActionHandler kind 0 asks it for the next page. */
interface InsetsHostView {
    fun showNext()
}
