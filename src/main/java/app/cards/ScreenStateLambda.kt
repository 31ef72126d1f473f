/*
 * Holds two callbacks in one Function1 class, chosen by index. Kind 0 fills a delete-confirmation
 * alert for a payment item, and any other index records an appear event for a content region. The
 * fields first and second are untyped and cast per kind, so each index must be paired with
 * matching argument types or the casts throw ClassCastException.
 */
package app.cards

import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.callbacks.SendStateActionThunk
import app.payments.PaymentEvent
import app.store.StoreLambda
import us.calrivo.content.region.controller.settings.ContentRegionTrack
import us.calrivo.R

// Shared callback class; [index] selects which callback runs.
class ScreenStateLambda(
    val first: Any?,
    val index: Int,
    val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * Both kinds return Unit.
     */
    override fun invoke(obj: Any?): Any? {
        return when (index) {
            0 -> {
                val builder = obj as AlertDialogFragment.Builder
                builder.setTitleRes(R.string.alert_open_payment_method_title)
                builder.addButtonRes(R.string.cancel_button, CommonDialogContent())
                // The confirming button runs SendStateActionThunk kind 1 with the store and the
                // payment event, while the cancel button above only gets CommonDialogContent.
                builder.addButtonRes(
                    R.string.alert_payment_deletion_button_negative,
                    SendStateActionThunk(1, first as StoreLambda, second as PaymentEvent),
                )
                Unit
            }
            // Every index other than 0 sends the content-region appear event (the feed-quality
            // update kind had no caller and was dropped).
            else -> {
                val putEvent = obj as EventBuilder
                val contentRegionSource = first as ContentRegionTrack.ContentRegionSource
                val contentRegionTrack = second as ContentRegionTrack
                // The event's tokens are scoped under the track's screen name, and the Appear
                // token is requested from that scope; its return value is not used here.
                val contentRegionScopedTokenProvider =
                    putEvent.tokens.nested(contentRegionTrack.screenName) as ScopedTokenProvider
                contentRegionScopedTokenProvider.tokenFor("Appear")
                // Each listed source writes its own name as the source string, so Feed becomes
                // "Feed".
                when (contentRegionSource) {
                    ContentRegionTrack.ContentRegionSource.Feed -> putEvent.putString("source", "Feed")
                    ContentRegionTrack.ContentRegionSource.ContentSettings -> putEvent.putString("source", "ContentSettings")
                }
                Unit
            }
        }
    }
}
