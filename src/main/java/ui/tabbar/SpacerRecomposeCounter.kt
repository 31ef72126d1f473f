/*
 * Counts recompositions: each invoke adds one to the shared counter.
 */
package ui.tabbar

import recompose.RecomposeCounter

internal class SpacerRecomposeCounter(
    val caseId: Int,
    val counter: RecomposeCounter,
) : () -> Unit {
    override fun invoke() {
        counter.count++
    }
}
