/*
 * Counts recompositions of the search bar image: SearchBarImageContent passes an instance to
 * SideEffect, so invoke runs after each successful composition and raises the shared
 * RecomposeCounter.
 */
package app.ui

import recompose.RecomposeCounter

internal class RecompositionCounter(
    private val counter: RecomposeCounter,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Every kind, including values above 17 that reach else, adds exactly one to the same
        // counter, so kind does not change the effect; three successful compositions raise count
        // by 3.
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

            16 -> {
                counter.count++
            }

            17 -> {
                counter.count++
            }

            else -> {
                counter.count++
            }
        }
    }
}
