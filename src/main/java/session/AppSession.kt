package session

/** State of this run of the app that the screens share. */
class AppSession private constructor() {

    /** A purchase screen has been shown in this run. */
    @JvmField
    var shownIap: Boolean = false

    companion object {
        private val instance = AppSession()

        @JvmStatic
        fun getInstance(): AppSession = instance
    }
}
