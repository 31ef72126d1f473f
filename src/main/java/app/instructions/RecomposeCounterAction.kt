/*
 * Callable that adds one to the shared counter's count on each invoke.
 */
package app.instructions

import recompose.RecomposeCounter

class RecomposeCounterAction(
    val counter: RecomposeCounter
) : () -> Unit {
    override fun invoke() {
        counter.count++
    }
}
