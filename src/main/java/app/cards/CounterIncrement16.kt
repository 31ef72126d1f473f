/*
 * A no-argument function object that raises the count of the RecomposeCounter it was given by one
 * on each call.
 */
package app.cards

import recompose.RecomposeCounter

/**
 * The counter is held by reference, so the caller that passed it in sees every increment made
 * here.
 */
internal class CounterIncrement16(private val counter: RecomposeCounter, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        // All sixteen branches, 0 through 14 and else, do the same thing, so any index, even a
        // negative one, adds exactly one.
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
            else -> counter.count++
        }
    }
}
