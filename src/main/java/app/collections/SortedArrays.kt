package app.collections

internal val EMPTY_INTS = IntArray(0)
internal val EMPTY_LONGS = LongArray(0)
internal val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

// Returns the index of value, or the bitwise complement of its insertion point.
internal fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
    // Searches only indices [0, size); those must be ascending, otherwise the result means
    // nothing.
    var low = 0
    var high = size - 1
    while (low <= high) {
        // ushr keeps the midpoint correct even if low + high overflows Int.
        val mid = (low + high) ushr 1
        val midVal = array[mid]
        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else -> return mid
        }
    }
    // Not found: for [1, 3, 5] and value 4, low ends at 2 and -3 is returned.
    return low.inv()
}

// Returns the index of value, or the bitwise complement of its insertion point.
internal fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
    var low = 0
    var high = size - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = array[mid]
        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else -> return mid
        }
    }
    return low.inv()
}
