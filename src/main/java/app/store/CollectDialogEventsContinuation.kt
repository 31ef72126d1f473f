/*
 * Suspends while passing each effect from the channel's flow, in order, to the dialog's event
 * handler.
 */
package app.store

import app.mvi.UiEffect
import us.calrivo.app.support.android.SupportDialogFragment.SupportEventHandler

suspend fun EventChannel<UiEffect>.collect(
    handler: SupportEventHandler,
) {
    flow.collect(DialogEventCollector<UiEffect>(handler))
}
