/*
 * Internal callable that increments a shared IntRef counter per invoke.
 */
package app.video

import kotlin.jvm.internal.Ref

internal class CounterIncrementOne(
    private val counter: Ref.IntRef
) : () -> Unit {

    override fun invoke() {
        counter.element++
    }
}
