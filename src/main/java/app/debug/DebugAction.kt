package app.debug

/** A debug screen's command, run when its row is tapped (DebugTaskRunner, DebugActionHandler). */
fun interface DebugAction {
    fun run()
}
