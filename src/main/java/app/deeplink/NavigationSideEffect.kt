/*
 * Turns each processed deep link into one outcome: a navigation event through the effect handler,
 * a payment status update on PaymentObserver, or a start-step check for the feed. A root link that
 * arrives while the user is not authorized is stored in pendingDeepLink, and a login is requested
 * instead. The stored link is kept across calls until a later SocialAuth destination forwards it
 * with the auth event and clears it, so the order of these two events matters.
 */
package app.deeplink

import app.eula.NextStartStepUseCase
import app.main2.NavigationEvent
import app.main2.ProcessDeeplink
import app.mvi.EffectHandler
import app.session.NavState
import app.payments.PaymentObserver
import usecase.IsAuthorizedUseCase
import usecase.IsCurrentUserUseCase
import udf.composite.SideEffect
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.paymentmethod.controller.PaymentStatus

class NavigationSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent>,
    private val isAuthorizedUseCase: IsAuthorizedUseCase,
    private val isCurrentUserUseCase: IsCurrentUserUseCase,
    private val nextStartStepUseCase: NextStartStepUseCase
) : SideEffect<ProcessDeeplink> {

    // Deep link held back while the user logs in; handed over with the next social auth.
    private var pendingDeepLink: NavigationDestination? = null

    override suspend fun handle(event: ProcessDeeplink) = with(event) {
        // A root link from an unauthorized user is parked and is not routed in the same call; a
        // non-root link is routed even when the user is not authorized.
        if (deeplink.isRoot && !isAuthorizedUseCase()) {
            // A second such link that arrives before social auth overwrites the first.
            pendingDeepLink = deeplink
            eventDispatcher.handleEffect(NavigationEvent.LoginForDeeplink(deeplink))
        } else when (deeplink) {
            is NavigationDestination.None -> Unit
            // These two destinations are matched by equality rather than by type check, and
            // neither one dispatches a navigation event.
            NavigationDestination.PaymentSuccess ->
                PaymentObserver.updateStatus(PaymentStatus.SUCCESS)

            NavigationDestination.PaymentError ->
                PaymentObserver.updateStatus(PaymentStatus.ERROR)

            is NavigationDestination.Settings ->
                eventDispatcher.handleEffect(NavigationEvent.OpenSettingsScreen)

            is NavigationDestination.Video ->
                eventDispatcher.handleEffect(NavigationEvent.OpenVideoViewScreen(deeplink.id))

            is NavigationDestination.Profile ->
                when (isCurrentUserUseCase(IsCurrentUserUseCase.Arguments(deeplink.id))) {
                    true -> eventDispatcher.handleEffect(NavigationEvent.OpenMyProfileScreen)
                    false -> eventDispatcher.handleEffect(
                        NavigationEvent.OpenUserViewScreen(deeplink.id)
                    )
                }

            is NavigationDestination.SocialAuth -> {
                // The stored link, or null if none was parked, goes out with this single auth
                // event and is then cleared, so no later auth receives it.
                eventDispatcher.handleEffect(NavigationEvent.StartSocialAuth(deeplink, pendingDeepLink))
                pendingDeepLink = null
            }

            is NavigationDestination.CanceledSocialAuth -> {
                eventDispatcher.handleEffect(NavigationEvent.ShowAuthWithResult)
            }

            is NavigationDestination.ChallengeList ->
                eventDispatcher.handleEffect(NavigationEvent.OpenDiscoverScreen)

            is NavigationDestination.Challenge ->
                eventDispatcher.handleEffect(NavigationEvent.OpenChallengeViewScreen(deeplink.id))

            is NavigationDestination.Camera ->
                eventDispatcher.handleEffect(NavigationEvent.OpenCaptureVideo)

            is NavigationDestination.ChallengeCreate ->
                eventDispatcher.handleEffect(
                    NavigationEvent.OpenCreateChallengeScreen
                )

            is NavigationDestination.Feed ->
                resolveStartStep(NavigationEvent.OpenVideoFeed())
        }
    }

    /**
     * A Home result passes the given feed event through unchanged, while Eula replaces it with
     * OpenEula; the when is used as a value, so it covers every NavState.
     */
    suspend fun resolveStartStep(event: NavigationEvent.OpenVideoFeed) {
        eventDispatcher.handleEffect(
            when (nextStartStepUseCase.execute(NextStartStepUseCase.StartStep.JustStart)) {
                NavState.Home -> event
                NavState.Eula -> NavigationEvent.OpenEula
            }
        )
    }
}
