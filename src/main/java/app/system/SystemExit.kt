package app.system

/**
 * Ends the process. exit() asks the runtime to halt with the given status; on a runtime where
 * that call comes back, it returns an error carrying message so the caller can throw it and no
 * code after the call runs.
 */
object SystemExit {

    @JvmStatic
    fun exit(status: Int, message: String): Throwable {
        System.exit(status)
        return RuntimeException(message)
    }
}
