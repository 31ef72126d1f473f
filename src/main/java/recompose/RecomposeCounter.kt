package recompose

/**
 * Remembered per call site; a SideEffect adds one each time a recomposition is applied.
 */
class RecomposeCounter(var count: Int = 0) {
    var counter: Int
        get() = count
        set(value) { count = value }
}
