package dalnolor

import app.mvi.Action

/**
 * Carries no payload, so every Initialize dispatch is equal to every other.
 */
data object Initialize : Action
