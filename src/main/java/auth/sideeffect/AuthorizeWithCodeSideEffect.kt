/*
 * Exchanges a social-network authorization code for the next login step. It then records a login
 * or registration and emits the navigation effect for that step. Loading is shown first. The
 * shared wrapper turns any exception into a ShowError effect and hides loading afterwards in every
 * case.
 */
package auth.sideeffect

import app.auth.verification.PerformSocialNetworkVerificationUseCase
import auth.screen.AuthEffect
import auth.screen.AuthorizeWithCode
import auth.screen.MethodSelectionAction
import auth.screen.MethodSelectionState
import auth.screen.TrackWrapper
import auth.screen.toSocialNetwork
import app.mvi.EffectHandler
import app.analytics2.AnalyticsEvent
import app.analytics2.AnalyticsLogger
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.auth.controller.auth.method.SocialNetwork
import us.calrivo.entity.auth.NextStep
import us.calrivo.auth.domain.entity.SocialNetworks

class AuthorizeWithCodeSideEffect(
    private val performSocialNetworkVerificationUseCase: PerformSocialNetworkVerificationUseCase,
    private val eventDispatcher: EffectHandler<AuthEffect>,
    private val stateUpdater: ActionDispatcher<MethodSelectionState, MethodSelectionAction>,
    private val socialNetworkLoginTrack: TrackWrapper,
    private val analytic: AnalyticsLogger,
) : SideEffect<AuthorizeWithCode> {

    override suspend fun handle(action: AuthorizeWithCode) {
        stateUpdater.dispatch(MethodSelectionAction.ShowLoading)
        catchVerifySocialNetworkException(eventDispatcher, stateUpdater) {
            // The first value is matched against NextStep below. userId goes only to the PIN
            // screen, and registration chooses the tracking branch.
            val (authToken, userId, registration) = this@AuthorizeWithCodeSideEffect.performSocialNetworkVerificationUseCase(
                action.code, action.socialNetwork
            )
            val netEntity: SocialNetworks = SocialNetworks.fromValue(action.socialNetwork)
            val appScreen: SocialNetwork = netEntity.toSocialNetwork()
            // Only registrations also log the social registration analytics event; existing users
            // get just the login track.
            if (registration) {
                socialNetworkLoginTrack.track {
                    onRegistration(appScreen)
                }
                analytic.onEvent(AnalyticsEvent.SocialRegistrationEvent.socialRegistration)
            } else {
                socialNetworkLoginTrack.track {
                    onSocialNetworkLogin(appScreen)
                }
            }
            // This when is an expression with no else branch. A new NextStep value therefore has
            // to be handled here before the code compiles.
            val effect: AuthEffect = when (authToken) {
                NextStep.PIN_CODE -> AuthEffect.OpenPin(action.code, userId, action.socialNetwork)
                NextStep.TWO_FA -> AuthEffect.OpenTwoFAConfirmation(action.code, action.socialNetwork)
                NextStep.SURVEY -> AuthEffect.OpenSurvey
                NextStep.ASK_PHONE -> AuthEffect.OpenAddPhone(netEntity.toSocialNetwork().value)
                NextStep.HOME -> AuthEffect.OpenProfile
            }
            // The effect is emitted inside the wrapper, so HideLoading is dispatched only after
            // navigation has been requested.
            eventDispatcher.handleEffect(effect)
        }
    }
}
