/*
 * Runs a configuration block, chosen by selector, against a receiver. Selector 0 wires a support
 * store from a Koin scope, and selector 1 fills an analytics event for an ad report. The three
 * constructor fields are untyped and are cast in each branch, so the caller must pass values that
 * match the selector. A mismatch fails with ClassCastException, and an unknown selector throws
 * IllegalArgumentException.
 */
package app.support.di

import analytics.events.EventBuilder
import app.store.FlowStore
import app.store.ObservableState
import app.mvi.Action
import app.support.SupportEffect
import app.support.SupportState
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import support.sideeffect.SupportInAppEntrySideEffect
import support.sideeffect.SupportInAppExitSideEffect
import support.sideeffect.SupportMethodClickSideEffect
import support.sideeffect.SupportScreenOpenSideEffect
import udf.composite.SideEffect

class SupportDefinitionBlock(
    private val captured: Any?,
    private val selector: Int,
    private val qualifier: Any?,
) : (Any?) -> Unit {
    /**
     * Type erasure means the cast to a generic FlowStore cannot be checked at runtime, hence the
     * suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?) {
        when (selector) {
            0 -> {
                // Wires the support store: state, events and its side effects.
                val store = receiver as FlowStore<Action, SupportState, SupportEffect>
                val scope = captured as Scope
                val storeQualifier = qualifier as Qualifier

                // This is the same scoped instance that StateHolder lookups return, so the store
                // and its side effects share one state. With SUPPORT_STORE, the name resolved is
                // SUPPORT_STORE_SUPPORT_STATE_OBSERVABLE.
                store.state = (
                    scope.get<ObservableState<SupportState>>(
                        qualifier = prefixedQualifier(
                            name = "SUPPORT_STATE_OBSERVABLE",
                            qualifier = storeQualifier
                        )
                    )
                )

                // Resolves the EventChannel registered under the prefixed event-dispatcher name,
                // the same instance the side effects receive as an EffectHandler.
                store.events = (
                    scope.get(
                        qualifier = prefixedQualifier(
                            name = "SUPPORT_EVENT_DISPATCHER",
                            qualifier = storeQualifier
                        )
                    )
                )

                // Each side effect is looked up under the plain store qualifier, which matches how
                // registerSupportModule registers it.
                val methodClickSideEffect: SideEffect<out Action> =
                    scope.get<SupportMethodClickSideEffect>(qualifier = storeQualifier)

                val inappExitSideEffect: SideEffect<out Action> =
                    scope.get<SupportInAppExitSideEffect>(qualifier = storeQualifier)

                val inAppClickSideEffect: SideEffect<out Action> =
                    scope.get<SupportInAppEntrySideEffect>(qualifier = storeQualifier)

                val analytics: SideEffect<out Action> =
                    scope.get<SupportScreenOpenSideEffect>(qualifier = storeQualifier)

                // Registers all four resolved side effects on the store's action queue in a single
                // call, in the order listed.
                store.actionQueue.addSideEffects(
                    methodClickSideEffect,
                    inappExitSideEffect,
                    inAppClickSideEffect,
                    analytics,
                )
            }
            1 -> {
                // Tracks sending an ad report for a video frame.
                val builder = receiver as EventBuilder
                // In this branch, captured carries the frame id and qualifier carries the optional
                // reason.
                val frameId = captured as String
                builder.tokens.nested("Video").nested("Ads").nested("Menu").nested("Report").nested("Send")
                    .tokenFor("Tap")
                builder.putString("frame_id", frameId)
                // A null reason leaves the key out, so the event then carries only frame_id.
                val reason = qualifier as String?
                if (reason != null) {
                    builder.putString("reason", reason)
                }
            }
            // Selectors 2 (pin digit) and 3 (feed intent dialog) had no caller and were dropped.
            else -> throw IllegalArgumentException("No block for selector $selector")
        }
    }
}
