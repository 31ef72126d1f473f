/*
 * Adapts a dialog event handler to a flow collector by calling the handler directly for each
 * emitted effect, in emission order.
 */
package app.store

import app.mvi.UiEffect
import kotlinx.coroutines.flow.FlowCollector
import us.calrivo.app.support.android.SupportDialogFragment.SupportEventHandler

class DialogEventCollector<T>(
    private val handler: SupportEventHandler,
) : FlowCollector<UiEffect> {
    override suspend fun emit(value: UiEffect) {
        handler.invoke(value)
    }
}
