/*
 * Reducer that builds the next OnBoardingState by copying the current one and overwriting only the
 * fields the action carries, so screenName and any untouched flags carry over unchanged through
 * every action.
 */
package app.onboarding2

class OnBoardingReducer : (OnBoardingState, OnBoardingAction) -> OnBoardingState {
    override fun invoke(currentState: OnBoardingState, newAction: OnBoardingAction) =
        when (newAction) {
            is OnBoardingAction.Initialize -> {
                // Only onlyInfoMode is taken from the action, because commission has no matching
                // field in OnBoardingState.
                currentState.copy(
                    onlyInfoMode = newAction.onlyInfoMode
                )
            }
            is OnBoardingAction.ShowItem -> {
                currentState.copy(
                    isVisibleFinishButton = newAction.isVisibleFinishButton,
                    isVisibleIndicator = newAction.isVisibleIndicator,
                    isVisibleSkipButton = newAction.isVisibleSkipButton,
                )
            }
        }
}
