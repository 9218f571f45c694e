package binding

/** Marker for the hand-written view bindings in app.databinding. */
interface Binding
