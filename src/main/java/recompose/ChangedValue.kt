package recompose

/**
 * Remembers one argument of a composable call between recompositions: update stores the new
 * value and tells whether it differs from the one before.
 */
class ChangedValue(value: Any?) {
    var previous: Any? = value
    var current: Any? = value

    val previousValue: Any? get() = previous
    val currentValue: Any? get() = current

    fun update(value: Any?): Boolean {
        previous = current
        current = value
        return previous != current
    }

    fun updateAndCheckForChange(value: Any?): Boolean = update(value)

    fun hasChanged(value: Any?): Boolean = update(value)

    val prevValue: Any? get() = previous
}

typealias TrackedValue = ChangedValue
typealias ValueChange = ChangedValue
typealias ValueTracker = ChangedValue
