package app.support.di

import analytics.events.EventBuilder
import app.actions.StoreIntentAction
import app.alerts.AlertDialogFragment
import app.alerts.CancelAction
import app.feed.action.FeedIntent
import app.pincode.PinCodeState
import app.store.FlowStore
import app.store.ObservableState
import app.store.Store
import app.support.SupportState
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import support.sideeffect.SupportInAppEntrySideEffect
import support.sideeffect.SupportInAppExitSideEffect
import support.sideeffect.SupportMethodClickSideEffect
import support.sideeffect.SupportScreenOpenSideEffect
import udf.composite.SideEffect

/**
 * One class serves several unrelated lambdas; selector picks the body, and captured, qualifier and
 * receiver are cast to different types per branch, so a wrong selector fails with
 * ClassCastException.
 */
class SupportDefinitionBlock(
    private val captured: Any?,
    private val selector: Int,
    private val qualifier: Any?,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?) {
        when (selector) {
            0 -> {
                // Wires the support store: state, events and its side effects.
                val store = receiver as FlowStore
                // The store qualifier must be the same one used at registration, or the prefixed
                // lookups below miss their definitions.
                val scope = captured as Scope
                val storeQualifier = qualifier as Qualifier

                // State and events are resolved by prefixed names, e.g.
                // "SUPPORT_STORE_SUPPORT_STATE_OBSERVABLE", not by type alone.
                store.setState(
                    scope.get<ObservableState<SupportState>>(
                        qualifier = prefixedQualifier(
                            name = "SUPPORT_STATE_OBSERVABLE",
                            qualifier = storeQualifier
                        )
                    )
                )

                store.setEvents(
                    scope.get(
                        qualifier = prefixedQualifier(
                            name = "SUPPORT_EVENT_DISPATCHER",
                            qualifier = storeQualifier
                        )
                    )
                )

                val methodClickSideEffect: SideEffect =
                    scope.get<SupportMethodClickSideEffect>(qualifier = storeQualifier)

                val inappExitSideEffect: SideEffect =
                    scope.get<SupportInAppExitSideEffect>(qualifier = storeQualifier)

                val inAppClickSideEffect: SideEffect =
                    scope.get<SupportInAppEntrySideEffect>(qualifier = storeQualifier)

                val analytics: SideEffect =
                    scope.get<SupportScreenOpenSideEffect>(qualifier = storeQualifier)

                // The order here is the order the side effects are queued on the store.
                store.actionQueue.add(
                    methodClickSideEffect,
                    inappExitSideEffect,
                    inAppClickSideEffect,
                    analytics,
                )
            }
            1 -> {
                // Tracks sending an ad report for a video frame.
                val builder = receiver as EventBuilder
                val frameId = captured as String
                builder.event.child("Video").child("Ads").child("Menu").child("Report").child("Send")
                    .action("Tap")
                builder.param("frame_id", frameId)
                // The reason parameter is optional; a null reason leaves it out of the event
                // instead of sending an empty value.
                val reason = qualifier as String?
                if (reason != null) {
                    builder.param("reason", reason)
                }
            }
            2 -> {
                val digit = receiver as Int
                val onCodeEntered = captured as Function1<Any?, Any?>
                val pinCodeState = qualifier as PinCodeState
                // The new digit is added to the current code before the callback receives it.
                onCodeEntered.invoke(pinCodeState.code + digit)
            }
            else -> {
                val builder = receiver as AlertDialogFragment.Builder
                builder.title(2131952339)
                builder.message(2131952338)
                builder.button(android.R.string.cancel, CancelAction())
                // Branch 3 and any other selector build the dialog; the confirm button sends a
                // store intent carrying the captured feed intent.
                builder.button(2131952016, StoreIntentAction(captured as Store, 4, qualifier as FeedIntent))
            }
        }
    }
}
