package app.dialogs

/** What RateHelper keeps for its rating sheet: the sheet's settings (a RateSettings) and its callback. */
class DialogHolder {
    @JvmField
    var settings: Any? = null

    @JvmField
    var callback: Any? = null
}
