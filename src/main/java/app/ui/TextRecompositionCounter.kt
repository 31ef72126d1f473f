/*
 * Increments the RecomposeCounter shared with SearchTextContent, which schedules an instance
 * through SideEffect, so the count rises after each successful composition of the hint text.
 */
package app.ui

import recompose.RecomposeCounter

internal class TextRecompositionCounter(
    private val counter: RecomposeCounter,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Kinds 0 through 15, and every other value in else, perform the same single increment, so
        // kind 0 and kind 40 both add exactly one.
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
