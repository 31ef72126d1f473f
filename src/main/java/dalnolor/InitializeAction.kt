package dalnolor

import app.mvi.Action

/**
 * Carries no payload, so every InitializeAction dispatch is equal to every other.
 */
data object InitializeAction : Action
