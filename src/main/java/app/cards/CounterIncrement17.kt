/*
 * A no-argument function object that adds one to the count of the RecomposeCounter passed in, once
 * per invocation.
 */
package app.cards

import recompose.RecomposeCounter

/**
 * The counter is kept by reference rather than copied, so the increments land on the caller's own
 * object.
 */
class CounterIncrement17(
    private val counter: RecomposeCounter,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Indexes 0 through 15 and the else branch all run counter.count++, so the result is one
        // more than before whatever index was passed.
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
            10 -> counter.count++
            11 -> counter.count++
            12 -> counter.count++
            13 -> counter.count++
            14 -> counter.count++
            15 -> counter.count++
            else -> counter.count++
        }
    }
}
