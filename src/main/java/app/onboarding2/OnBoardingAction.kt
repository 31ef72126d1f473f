/*
 * Actions produced by the intent handlers and consumed by OnBoardingReducer. Initialize sets
 * info-only mode, and ShowItem sets the visibility of the buttons and the indicator.
 */
package app.onboarding2

import app.mvi.ViewState

sealed class OnBoardingAction : ViewState {
    data class Initialize(
        val commission: Int = 20,
        val onlyInfoMode: Boolean
    ) : OnBoardingAction()

    data class ShowItem(
        val isVisibleFinishButton: Boolean,
        val isVisibleSkipButton: Boolean,
        val isVisibleIndicator: Boolean
    ) : OnBoardingAction()
}
