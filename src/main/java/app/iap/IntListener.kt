package app.iap

open class IntListener {
    // Receives an Int value; does nothing by default
    open fun onValue(value: Int) {}
}
