package us.calrivo.auth.email.ui.login

import app.mvi.Action

/**
 * Koin qualifier for the support store; both e-mail screens inject it by this name.
 */
internal const val SUPPORT_STORE_NAME = "SUPPORT_STORE"

/**
 * Sent once when the e-mail screen is created, asking the store for the screen's configuration.
 */
internal data object LoadScreenConfig : Action
