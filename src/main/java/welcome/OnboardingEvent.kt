/*
 * Navigation events with the same cases as NavigationEffect, not declared as UiEffect.
 */
package welcome

sealed interface OnboardingEvent {
    data object GoToEula : OnboardingEvent
    data object GoHome : OnboardingEvent
}
