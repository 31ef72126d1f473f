package editprofile.ui

import recompose.RecomposeCounter

// Increments the recomposition counter; every kind does the same.
class CounterIncrementAction(
    private val counter: RecomposeCounter,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    /**
     * The kind argument is ignored here.
     */
    override fun invoke() {
        // Each invocation adds exactly one, with no bound or reset here.
        counter.count++
    }
}
