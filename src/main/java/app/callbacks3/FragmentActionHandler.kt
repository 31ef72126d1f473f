package app.callbacks3

import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import challengelist.ChallengeState2
import app.challenge.action.ChallengeAction
import app.extensions.navigateTo
import org.koin.core.scope.Scope
import pincode.sideeffect2.ForgotPinClickedSideEffect
import pincode.sideeffect2.OnCancelAuthorizationClickedSideEffect
import pincode.sideeffect2.PinCodeEnteredSideEffect
import pincode.sideeffect2.PinStateResetSideEffect
import app.repository.api.RepositoryList
import udf.composite.SideEffect
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.coreui.AuthProvider
import weblink.WebLinkAction
import weblink.WebLinkState

/**
 * Callbacks bound to a captured target, selected by caseIndex. Any unlisted index falls into the
 * auth-navigation branch.
 */
class FragmentActionHandler(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
) : kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Any> {
    override operator fun invoke(p1: Any?): Any =
        when (caseIndex) {
            3 -> {
                val s = p1 as String
                val fragment = target as ChallengeFragment
                // Reloads only when the incoming id matches this screen's challenge, so updates
                // for other challenges are ignored.
                if (fragment.navArgs.challengeId == s) {
                    fragment.viewModel.dispatch(ChallengeAction.Load(fragment.navArgs.challengeId))
                }
                Unit
            }

            0 -> {
                val state = p1 as ChallengeState2
                // Copies the next-page token from the loaded list so the following request
                // continues from there.
                state.copy(progressDetails = state.progressDetails.withNextPageToken((target as RepositoryList<*>).nextPageToken))
            }
            1 -> {
                val webLinkState = p1 as WebLinkState
                val contentStateResult = (target as WebLinkAction).contentState
                webLinkState.copy(contentState = contentStateResult)
            }

            2 -> {
                val store = p1 as FlowStore
                val scope = target as Scope
                // State and event channel are attached before the side effects are queued, so the
                // side effects can reach both.
                store.setState(scope.get<ObservableState>())
                store.setEvents(scope.get<EventChannel>())
                // The four side effects are queued together as one array, in this order.
                store.actionQueue.add(
                    arrayOf<SideEffect>(
                        scope.get<PinCodeEnteredSideEffect>(),
                        scope.get<OnCancelAuthorizationClickedSideEffect>(),
                        scope.get<ForgotPinClickedSideEffect>(),
                        scope.get<PinStateResetSideEffect>(),
                    )
                )
                Unit
            }
            else -> {
                val type = p1 as AuthProvider.AuthType
                val fragment = target as Fragment
                // Every auth type leads to the same destination. The type value itself does not
                // affect the route.
                fragment.navigateTo(ActionOnlyNavDirections(twofa.R.id.auth_connect_block))
                Unit
            }
        }
}
