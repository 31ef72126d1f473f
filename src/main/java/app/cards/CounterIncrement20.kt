/*
 * A no-argument function object that bumps the count of a RecomposeCounter by one on each call,
 * whichever of its index values it was built with.
 */
package app.cards

import recompose.RecomposeCounter

/**
 * The counter comes from the caller and is not copied, so whoever created this object reads the
 * raised count on that same instance.
 */
internal class CounterIncrement20(private val counter: RecomposeCounter, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        // Twenty branches, 0 through 18 plus else, all do the same increment; for example a count
        // of 5 becomes 6 for index 0, 18 or 99 alike.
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
            16 -> counter.count++
            17 -> counter.count++
            18 -> counter.count++
            else -> counter.count++
        }
    }
}
