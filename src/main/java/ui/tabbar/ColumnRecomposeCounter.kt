/*
 * Counts recompositions: each invoke adds one to the shared counter.
 */
package ui.tabbar

import recompose.RecomposeCounter

internal class ColumnRecomposeCounter(
    val counter: RecomposeCounter,
    val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        counter.count++
    }
}
