/*
 * Dispatches on caseIndex, fixed at construction, to one of five callbacks, each of which casts
 * its argument and the captured target to the types its branch expects. A mismatched pairing fails
 * with ClassCastException. Branches that act by side effect (navigation, loading updates,
 * analytics tokens) return Unit. The email-code branch instead returns a new state, acting as a
 * reducer. Unknown indexes throw IllegalArgumentException.
 */
package app.callbacks3

import analytics.events.EventBuilder
import androidx.navigation.NavController
import email.verification.presentation.EnterEmailCodeState
import email.verification.presentation.Initialize
import app.extensions.navigateSafely
import sideeffect.LoadingStateUpdater
import sideeffect.PagingSideEffect
import app.profile2.ProfileDestination
import app.profile2.Navigate
import profileScreen.SendActions
import app.ui.events.ScreenTrack
import navigation2.ActionGlobalForceUpdate as ForceUpdateAction

class ActionHandler(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any =
        when (caseIndex) {
            5 -> {
                // The argument is the challenge id to open; it becomes the destination of a
                // Navigate action.
                val challengeId = p1 as String
                val sendActions = target as SendActions
                sendActions.profileSendAction(Navigate(ProfileDestination.Challenge(challengeId)))
                Unit
            }

            2 -> {
                val state = p1 as EnterEmailCodeState
                val action = target as Initialize
                // Only the three flow fields from the captured Initialize change; copy keeps every
                // other state field.
                state.copy(
                    email = action.email,
                    isTwoFAFlow = action.isTwoFAFlow,
                    isExternalFlow = action.isExternalFlow,
                )
            }

            10 -> {
                val response = p1 as Boolean
                val navController = target as NavController
                // False leaves navigation untouched; true opens a non-soft update screen.
                if (response) navController.navigateSafely(ForceUpdateAction(isSoftUpdate = false))
                Unit
            }
            7 -> {
                val response = p1 as Boolean
                (target as PagingSideEffect).stateObservable.update(LoadingStateUpdater(loading = response))
                Unit
            }
            4 -> {
                val event = p1 as EventBuilder
                target as ScreenTrack
                val eventName = "Tap"
                event.tokens.nested("Settings").nested("TermsOfUse").tokenFor(eventName)
                Unit
            }
            else -> throw IllegalArgumentException("kind $caseIndex")
        }
}
