/*
 * A callable that increments the shared counter's count each time it is invoked.
 */
package ui.slider

import recompose.RecomposeCounter

class RecompositionCounter(private val counter: RecomposeCounter, private val index: Int) : () -> Unit {

    override fun invoke() {
        counter.count++
    }
}
