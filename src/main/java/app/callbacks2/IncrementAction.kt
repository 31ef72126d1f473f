/*
 * Adds one to the count of a shared RecomposeCounter each time the object is invoked. Every branch
 * of the kind switch, including else, does the same increment, so kind does not change the result.
 * Instances that share one counter all add to the same count.
 */
package app.callbacks2

import recompose.RecomposeCounter

class IncrementAction(
    private val counter: RecomposeCounter,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        // Any kind value, including negative ones or values above 15, ends in the same increment.
        when (kind) {
            0 -> {
                counter.count++
            }
            1 -> {
                counter.count++
            }
            2 -> {
                counter.count++
            }
            3 -> {
                counter.count++
            }
            4 -> {
                counter.count++
            }
            5 -> {
                counter.count++
            }
            6 -> {
                counter.count++
            }
            7 -> {
                counter.count++
            }
            8 -> {
                counter.count++
            }
            9 -> {
                counter.count++
            }
            10 -> {
                counter.count++
            }
            11 -> {
                counter.count++
            }
            12 -> {
                counter.count++
            }
            13 -> {
                counter.count++
            }
            14 -> {
                counter.count++
            }
            15 -> {
                counter.count++
            }
            else -> {
                counter.count++
            }
        }
    }
}
