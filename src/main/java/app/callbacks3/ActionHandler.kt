package app.callbacks3

import analytics.events.EventBuilder
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.Placeable
import androidx.navigation.NavController
import challenge.media.ui.ChallengeMediaListFragment
import challenge.videolist.ChallengeVideoListViewModel
import email.verification.presentation.EnterEmailCodeState
import email.verification.presentation.Initialize
import app.extensions.navigateSafely
import sideeffect.LoadingStateUpdater
import sideeffect.PagingSideEffect
import app.profile2.ProfileDestination
import app.profile2.Navigate
import profileScreen.SendActions
import app.store.StoreLambda as StoreDispatcher
import app.ui.events.ScreenTrack
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import navigation2.ActionGlobalForceUpdate as ForceUpdateAction
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.webview.ui.handleLink
import challenge.sideeffects.ChallengesPagingSideEffect as ApiService
import challenges.ChallengesState
import androidx.compose.ui.platform.SoftwareKeyboardController as o1_2

/**
 * Same dispatch pattern as SwitchingMapper, but each branch also casts the captured target to its
 * own expected type.
 */
class ActionHandler(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
) : kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Any> {
    override operator fun invoke(p1: Any?): Any =
        when (caseIndex) {
            8 -> {
                val state = p1 as BrateNexState
                val evt = target as BrateNexEvent.PasswordTextChanged
                // The proceed button is active only while the password text is non-empty. Any
                // previous error is cleared on every keystroke.
                state.copy(
                    passwordInputState = state.passwordInputState.copy(text = evt.text),
                    proceedButtonState = if (evt.text.length > 0) ButtonState.ACTIVE else ButtonState.DISABLED,
                    passwordError = null,
                )
            }
            3 -> {
                val scope = p1 as Placeable.PlacementScope
                val placeable = target as Placeable
                with(scope) { placeable.place(0, 0) }
                Unit
            }
            6 ->
                handleLink(target as StoreDispatcher, p1 as String)
            5 -> {
                val it = p1 as String
                val state = target as SendActions
                state.profileSendAction(Navigate(ProfileDestination.Challenge(it)))
                Unit
            }

            2 -> {
                val it = p1 as EnterEmailCodeState
                val action = target as Initialize
                // Only the three flow fields are replaced from the Initialize action. Everything
                // else in the state is kept.
                it.copy(
                    email = action.email,
                    isTwoFAFlow = action.isTwoFAFlow,
                    isExternalFlow = action.isExternalFlow,
                )
            }

            10 -> {
                val response = p1 as Boolean
                val navController = target as NavController
                // Navigation happens only on true. False leaves the current destination untouched.
                if (response) navController.navigateSafely(ForceUpdateAction(isSoftUpdate = false))
                Unit
            }
            0 -> {
                // Wraps the flag in a reducer so the state update goes through the state holder's
                // own value update.
                val it = p1 as Boolean
                (target as ApiService).stateObservable.update(BooleanStateReducer(it) as (ChallengesState) -> ChallengesState)
                Unit
            }
            7 -> {
                val response = p1 as Boolean
                (target as PagingSideEffect).stateObservable.update(LoadingStateUpdater(loading = response))
                Unit
            }
            9 -> {
                val it = p1 as KeyboardActionScope
                val dp = target as o1_2?
                dp?.hide()
                Unit
            }
            1 -> {
                val it = p1 as KeyboardActionScope
                val dp = target as FocusManager
                // Passing false clears focus without forcing it.
                dp.clearFocus(false)
                Unit
            }
            4 -> {
                val it = p1 as EventBuilder
                target as ScreenTrack
                val eventName = "Tap"
                // Builds the Settings › TermsOfUse › Tap token path.
                it.tokens.nested("Settings").nested("TermsOfUse").tokenFor(eventName)
                Unit
            }
            else -> {
                val entity = p1 as UserVideoEntity
                val fragment = target as ChallengeMediaListFragment
                // Challenge id and stage come from the fragment at click time, not from the video
                // entity.
                fragment.viewModel.dispatch(
                    ChallengeVideoListViewModel.Action.VideoClick(
                        video = entity,
                        challengeId = fragment.challengeId,
                        stage = fragment.challengeStage,
                    )
                )
                Unit
            }
        }
}
