package app.presenter

/**
 * What a dialog reports its result to: the screen that opened it (source) and which of that
 * screen's actions the result belongs to (kind). MileageDialog submits to a DebugActivity source.
 */
class DialogPresenter(@JvmField val source: Any, @JvmField val kind: Int)
