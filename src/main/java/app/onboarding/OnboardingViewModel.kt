/*
 * Binds the onboarding store to a view model that accepts OnBoardingIntent dispatches, and exposes
 * an event dispatcher and a LiveData-backed state observable for the screen to observe.
 */
package app.onboarding

import app.onboarding2.OnBoardingEvent
import app.onboarding2.OnBoardingIntent
import app.onboarding2.OnBoardingState
import udfandroid.LiveDataStateObservable
import udf.viewmodel.StoreViewModel
import udfandroid.CommonDataEventDispatcher
import udf.composite.StatefulStore

class OnboardingViewModel(
    store: StatefulStore,
    val eventDispatcher: CommonDataEventDispatcher<OnBoardingEvent>,
    val state: LiveDataStateObservable<OnBoardingState>
) : StoreViewModel<OnBoardingIntent>(store)
