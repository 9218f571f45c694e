package app.reporting

/** Reporting settings: the logger that receives report lines; while none is set, callers log to Log themselves. */
object ReportSettings {
    @JvmField
    var logger: ((String) -> Unit)? = null
}
