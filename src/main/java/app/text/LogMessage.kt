package app.text

/**
 * Builds log lines from a label and a value ("label" + value), for the loggers' callers.
 */
object LogMessage {

    @JvmStatic
    fun build(label: String, value: Any?): String = label + value

    @JvmStatic
    fun concat(label: String, value: Any?): String = label + value
}
