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
) : StoreViewModel<OnBoardingIntent>(store)
