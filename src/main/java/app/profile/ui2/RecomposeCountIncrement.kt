package app.profile.ui2

import recompose.RecomposeCounter

// Counts recompositions for the recompose log.
class RecomposeCountIncrement(private val counter: RecomposeCounter) : () -> Unit {

    /**
     * Each call adds one to the shared counter; it never resets it.
     */
    override operator fun invoke() {
        counter.count++
    }
}
