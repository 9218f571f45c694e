/*
 * Holds a single mutable anchor value, zero until set.
 */
package app.map

class MarkerAnchor {
    var value: Float = 0f
}
