package app.logging

import logging.AppLogger

/**
 * Tag-then-line logger used by some screens and jobs (`Logger.tag("X")`, then `Logger.d(..)`).
 * It writes through [AppLogger], so it shares that logger's per-thread tag.
 */
object Logger {

    fun tag(name: String) {
        AppLogger.tag(name)
    }

    fun d(message: Any?) {
        AppLogger.d(message)
    }

    fun debug(message: Any?) {
        AppLogger.debug(message)
    }

    fun w(message: Any?) {
        AppLogger.w(message)
    }

    /** A warning line; called without a message where only the event itself matters. */
    fun warn(message: Any? = "") {
        AppLogger.warn(message)
    }

    fun error(message: Any?) {
        AppLogger.e(message)
    }
}
