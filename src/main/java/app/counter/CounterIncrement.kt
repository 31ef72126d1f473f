/*
 * A callable that bumps a RecomposeCounter's count, usable anywhere a () -> Unit is expected.
 */
package app.counter

import recompose.RecomposeCounter

class CounterIncrement(
    val target: RecomposeCounter,
    val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Every branch, including else for indices outside 0..15, adds exactly one, so index does
        // not change the result.
        when (index) {
            0 -> target.count += 1
            1 -> target.count += 1
            2 -> target.count += 1
            3 -> target.count += 1
            4 -> target.count += 1
            5 -> target.count += 1
            6 -> target.count += 1
            7 -> target.count += 1
            8 -> target.count += 1
            9 -> target.count += 1
            10 -> target.count += 1
            11 -> target.count += 1
            12 -> target.count += 1
            13 -> target.count += 1
            14 -> target.count += 1
            15 -> target.count += 1
            else -> target.count += 1
        }
    }
}
