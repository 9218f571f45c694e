package app.remote

/** Remote-config switches read through ConfigValues, and the value that turns one off. */
enum class RemoteKeys(val value: String) {
    /** The automatic rate prompt; "off" turns it off. */
    RATE_DIALOG("rate_dialog"),

    OFF("off")
}
