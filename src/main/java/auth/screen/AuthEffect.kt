/*
 * Defines the closed set of one-shot UiEffect events the auth screen emits. Each case carries what
 * the next step needs, such as verification codes, a user ID, a social network name or a URL.
 */
package auth.screen

import app.session.AppStoreEntity
import app.mvi.UiEffect

sealed interface AuthEffect : UiEffect{
    data class OpenAddPhone(val source: String) : AuthEffect
    data class OpenTwoFAConfirmation(val verificationCode: String, val socialNetwork: String) : AuthEffect
    /**
     * Overrides the data-object default name, so this object prints as OpenEmailLogin.
     */
    data object OpenEmailLoginEffect : AuthEffect {
        override fun toString(): String = "OpenEmailLogin"
    }
    data class OpenPin(
        val verificationCode: String,
        val userId: String,
        val socialNetwork: String
    ) : AuthEffect
    data object OpenProfile : AuthEffect
    object Close : AuthEffect
    data class ShowError(val error: Exception) : AuthEffect
    data object OpenSurvey : AuthEffect
    data class OpenAuthThroughSocial(
        val url: String,
        val appStoreEntity: AppStoreEntity
    ) : AuthEffect
}
