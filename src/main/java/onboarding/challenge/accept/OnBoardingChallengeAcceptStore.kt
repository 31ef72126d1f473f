package onboarding.challenge.accept

import app.onboarding2.OnBoardingEvent
import app.onboarding2.OnBoardingIntent
import app.onboarding2.OnBoardingState
import udf.composite.CommonDataEventDispatcher
import udf.composite.StateHolder
import udf.composite.StatefulStore
import udf.composite.StoreViewModel

/**
 * Exposes the event dispatcher and state holder alongside the store, so the fragment can observe
 * events and state directly.
 */
class OnBoardingChallengeAcceptStore constructor(
    store: StatefulStore<OnBoardingState, OnBoardingIntent>,
    val eventDispatcher: CommonDataEventDispatcher<OnBoardingEvent>,
    val state: StateHolder<OnBoardingState>
) : StoreViewModel<OnBoardingIntent>(store)
