package app.logging

import logging.AppLogger

/**
 * Tag-then-line logger of the rate dialog (`AppLog.tag("X")`, then `AppLog.debug(..)`). It
 * writes through [AppLogger], so it shares that logger's per-thread tag.
 */
object AppLog {

    fun tag(name: String) {
        AppLogger.tag(name)
    }

    fun debug(message: Any?) {
        AppLogger.debug(message)
    }
}
