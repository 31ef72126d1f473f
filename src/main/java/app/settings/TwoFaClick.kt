package app.settings

import app.mvi.Action

/**
 * Opens two-factor authentication settings.
 */
data object TwoFaClick : Action
