/*
 * Packs several unrelated one-argument callbacks into one class. The integer type picks a branch,
 * and that branch casts both the captured context and the argument to the types it expects. Some
 * branches return a new state copy, as a reducer would; others perform a side effect and return
 * Unit. A type paired with the wrong context or argument fails with a ClassCastException when
 * invoked.
 */
package app.ui.mappers

import analytics.events.EventBuilder
import app.onboarding2.OnBoardingIntent
import app.profile2.TrackingContext
import app.search3.SearchState
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import app.users.UsersState
import challenges.ui2.ChallengeAdapter
import org.koin.core.scope.Scope as DependencyScope
import editprofile.ScreenTrack
import app.user.UserEntity
import androidx.compose.runtime.MutableState as MutableValue
import androidx.compose.ui.focus.FocusState
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import us.calrivo.app.onboarding.challenge.accept.android.OnBoardingChallengeAcceptFragment
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.content.region.controller.settings.ContentRegionTrack
import us.calrivo.search.controller.SearchTabEntity
import sideeffect2.RequestCodeAgainSideEffect
import sideeffect2.RequestCodeAgainStartTimer
import sideeffect2.UpdateCodeSideEffect

// Shared callback: [type] selects the body, [context] is the captured value it works on.
class ActionLambda(
    private val type: Int,
    private val context: Any?,
) : Function1<Any, Any> {

    override fun invoke(action: Any): Any {
        when (this.type) {
            // Replaces only the search state's tabs with the captured list.
            0 -> return (action as SearchState).copy(
                tabs = (this.context) as ArrayList<SearchTabEntity>
            )
            // Forwards a back press to the fragment's store as a BackPressed intent and ignores
            // the argument.
            1 -> {
                val fragment = (this.context) as OnBoardingChallengeAcceptFragment
                fragment.store.dispatch(OnBoardingIntent.BackPressed)
                return Unit
            }
            // Builds a tracking token chain: the screen name, then Share, then Tap.
            2 -> {
                val track = (this.context) as TrackingContext
                (action as EventBuilder).tokens.nested(track.screenName).nested("Share").tokenFor("Tap")
                return Unit
            }
            // Wires a flow store from a dependency scope: it sets the event channel and the
            // observable state, then registers the three code side effects.
            3 -> {
                val builder = action as FlowStore<Action, UiState2, UiEffect>
                val scope = (this.context) as DependencyScope
                builder.events = scope.get(EventChannel::class, null, null)
                builder.state = scope.get(ObservableState::class, null, null)
                builder.actionQueue.addSideEffects(
                    scope.get(RequestCodeAgainSideEffect::class, null, null),
                    scope.get(UpdateCodeSideEffect::class, null, null),
                    scope.get(RequestCodeAgainStartTimer::class, null, null),
                )
                return Unit
            }
            // Returns the users state produced by updateSubscriber with the captured user.
            4 -> return (action as UsersState).updateSubscriber(
                (this.context) as UserEntity
            )
            // The argument is a list position. The item at that position must be a ChallengeItem,
            // and its id goes to the click callback. An out-of-range position throws.
            5 -> {
                val position = action as Int
                val adapter = (this.context) as ChallengeAdapter
                adapter.onItemClicked.invoke((adapter.currentList[position] as ChallengeItem).id)
                return Unit
            }
            // Logs Close directly under the screen name, with no intermediate token.
            6 -> {
                val track = (this.context) as ContentRegionTrack
                (action as EventBuilder).tokens.nested(track.screenName).tokenFor("Close")
                return Unit
            }
            // Mirrors the focus into the captured value; for example, gaining focus sets it to
            // true.
            7 -> {
                val focusState = action as FocusState
                val hasFocus = (this.context) as MutableValue<Boolean>
                hasFocus.value = focusState.isFocused
                return Unit
            }
            else -> {
                // Any type outside 0 to 7 lands here and logs Gender, then Tap, under the screen
                // name.
                val track = (this.context) as ScreenTrack
                (action as EventBuilder).tokens.nested(track.screenName).nested("Gender").tokenFor("Tap")
                return Unit
            }
        }
    }
}
