/*
 * Immutable screen state rebuilt by OnBoardingReducer: the visibility flags come from ShowItem and
 * onlyInfoMode comes from Initialize.
 */
package app.onboarding2

import app.mvi.UiState2

data class OnBoardingState(
    val isVisibleFinishButton: Boolean,
    val isVisibleIndicator: Boolean,
    val isVisibleSkipButton: Boolean,
    val onlyInfoMode: Boolean,
    val screenName: String,
) : UiState2
