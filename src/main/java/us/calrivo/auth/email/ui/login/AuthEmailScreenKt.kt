package us.calrivo.auth.email.ui.login

/**
 * Koin qualifier for the support store; both e-mail screens inject it by this name.
 */
internal const val SUPPORT_STORE_NAME = "SUPPORT_STORE"
