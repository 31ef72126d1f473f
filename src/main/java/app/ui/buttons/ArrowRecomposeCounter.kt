package app.ui.buttons

import recompose.RecomposeCounter

/**
 * Increments the recompose count held by the counter.
 */
class ArrowRecomposeCounter(
    val counter: RecomposeCounter,
) : Function0<Unit> {
    override operator fun invoke() {
        // Each call adds exactly one. The counter object is shared, so every holder sees the
        // running total.
        counter.count++;
    }
}
