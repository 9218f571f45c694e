package listener

/** A screen that reacts to a tap on a page's notify icon (ActionHandler kind 0). */
interface NotifyClickListener {
    fun onNotifyClick()
}
