package logging

/**
 * Tag-then-line logger of the splash screen (`TagLogger.tag("X")`, then `info`/`debug`). It
 * writes through [AppLogger], so it shares that logger's per-thread tag.
 */
object TagLogger {

    fun tag(name: String) {
        AppLogger.tag(name)
    }

    fun info(message: Any?) {
        AppLogger.info(message)
    }

    fun debug(message: Any?) {
        AppLogger.debug(message)
    }
}
