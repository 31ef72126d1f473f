/*
 * Sealed marker type for onboarding actions, declared as a ViewState.
 */
package welcome

import app.mvi.ViewState

sealed interface OnboardingAction : ViewState
