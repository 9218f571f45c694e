package app.errors

/**
 * An error a message handler of the Dart side reports on purpose (not a crash): its reply
 * carries no exception details.
 */
class AnalyticsException(message: String?) : RuntimeException(message)
