package events

/** Receives a named event (ViewActionHandler kind 4 passes its String target). */
fun interface EventListener {
    fun onEvent(event: String)
}
