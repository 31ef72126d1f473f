/*
 * One-off UI effects sent by the finish and next intent handlers.
 */
package app.onboarding2

import app.mvi.UiEffect

sealed class OnBoardingEvent : UiEffect {
    object FinishEvent : OnBoardingEvent()
    object NextEvent : OnBoardingEvent()
}
