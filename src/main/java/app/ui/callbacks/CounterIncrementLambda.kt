/*
 * Zero-argument callback that increments the shared RecomposeCounter's count on each call;
 * caseIndex is stored but never read.
 */
package app.ui.callbacks

import recompose.RecomposeCounter
import kotlin.Unit
import kotlin.jvm.functions.Function0

class CounterIncrementLambda(
    private val counter: RecomposeCounter,
    private val caseIndex: Int,
) : Function0<Unit> {

    // Every case increments the recomposition counter.
    override fun invoke() {
        counter.count++
    }
}
