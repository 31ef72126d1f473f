/*
 * A no-argument function object that adds one to the count of the RecomposeCounter it was built
 * with, each time it is invoked.
 */
package app.cards

import recompose.RecomposeCounter

class CounterIncrement11(
    private val counter: RecomposeCounter,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Indexes 0 through 9 and any other value run the same step, so index 3 and index 42 each
        // raise count by exactly one.
        when (index) {
            0 -> counter.count++
            1 -> counter.count++
            2 -> counter.count++
            3 -> counter.count++
            4 -> counter.count++
            5 -> counter.count++
            6 -> counter.count++
            7 -> counter.count++
            8 -> counter.count++
            9 -> counter.count++
            else -> counter.count++
        }
    }
}
