/*
 * Starts social-network sign-in. It maps the chosen network to an auth method, logs the selection
 * and shows loading. It then fetches that network's auth URL and emits an effect that opens it
 * together with the app store entity. The fetch and the effect run inside
 * catchVerifySocialNetworkException, which receives the same dispatcher and state updater as this
 * class.
 */
package auth.sideeffect

import app.auth.verification.AuthStateRepositoryHolder
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.session.AppStoreEntity
import auth.screen.AuthEffect
import auth.screen.MethodSelectionAction
import auth.screen.MethodSelectionState
import auth.screen.StartAuthorization
import auth.screen.trackEventBlock
import auth.screen.TrackHolder
import timer.ValueHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.auth.controller.auth.method.AuthMethod
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity
import us.calrivo.auth.domain.entity.SocialNetworks

class StartAuthorizationSideEffect(
    private val fetchSocialNetworkUrlUseCase: AuthStateRepositoryHolder,
    private val eventDispatcher: EffectHandler<AuthEffect>,
    private val stateUpdater: ActionDispatcher<MethodSelectionState, MethodSelectionAction>,
    private val authMethodSelectionTrack: TrackHolder,
    private val stateObservable: StateHolder<MethodSelectionState>,
    private val postponedAcceptMarketingAgreementCache: ValueHolder<Boolean>,
    private val appStoreEntity: AppStoreEntity,
) : SideEffect<StartAuthorization> {

    override suspend fun handle(action: StartAuthorization) {

        // This when has no else branch, so adding a SocialNetworks value breaks compilation here
        // until the new value is mapped to an AuthMethod.
        val method: AuthMethod = when (action.socialNetwork) {
            SocialNetworks.Vk -> AuthMethod.Vk
            SocialNetworks.Google -> AuthMethod.Google
            SocialNetworks.Facebook -> AuthMethod.Facebook
        }
        authMethodSelectionTrack.track(
            trackEventBlock(
                stateObservable.state.screenName,
                method,
                stateObservable.state.unsubscribeState,
            )
        )
        // Loading is shown before the suspending URL fetch starts.
        stateUpdater.dispatch(MethodSelectionAction.ShowLoading)

        catchVerifySocialNetworkException(eventDispatcher, stateUpdater) {
            val url: String =
                fetchSocialNetworkUrlUseCase.authOptionsRepository.fetchSocialNetworkUrl(
                    action.socialNetwork
                )
            // Stores true unless the state is CHECKED. The flag is written only after the fetch
            // returns, so a throwing fetch leaves the cached value unchanged.
            postponedAcceptMarketingAgreementCache.set(stateObservable.state.unsubscribeState != AuthUnsubscribeStateEntity.CHECKED)
            eventDispatcher.handleEffect(
                AuthEffect.OpenAuthThroughSocial(url, appStoreEntity)
            )
        }
    }
}
