/*
 * A plain singleton Action carrying no data, so every reference is the same instance.
 */
package app.onboarding3

import app.mvi.Action

object OnboardingDismissClick : Action
