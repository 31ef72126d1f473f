package onboarding.challenge.accept

import app.onboarding2.OnBoardingEvent
import app.onboarding2.OnBoardingIntent
import app.onboarding2.OnBoardingState
import udf.viewmodel.CommonDataEventDispatcher
import udf.viewmodel.StateHolder
import udf.composite.StatefulStore
import udf.viewmodel.StoreViewModel

/**
 * Exposes the event dispatcher and state holder alongside the store, so the fragment can observe
 * events and state directly.
 */
class OnBoardingChallengeAcceptStore constructor(
    store: StatefulStore,
    val eventDispatcher: CommonDataEventDispatcher<OnBoardingEvent>,
    val state: StateHolder<OnBoardingState>
) : StoreViewModel<OnBoardingIntent>(store) {

    /** The accept button: finishing leads to the camera for the challenge, or to authentication. */
    fun onAccept() = dispatch(OnBoardingIntent.FinishIntent)

    /** The skip (or, in info mode, close) button: leaves the onboarding without accepting. */
    fun onContinue() = dispatch(OnBoardingIntent.NextIntent)

    /** A page settled at [position] (0-based) of [itemsCount]; the handler counts from 1. */
    fun onPageSelected(position: Int, itemsCount: Int) =
        dispatch(OnBoardingIntent.OnItemShown(itemsCount, position + 1, state.getState().onlyInfoMode))
}
