/*
 * A stateless singleton Action; being a data object, its toString prints its name.
 */
package app.onboarding3

import app.mvi.Action

data object OnboardingClick : Action
