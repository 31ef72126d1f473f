/*
 * Decodes one auth toggle from the show_unsubscribe_email key; with no default given, the key is
 * required.
 */
package us.calrivo.auth.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthFeatureTogglesResponse(
    @SerialName("show_unsubscribe_email")
    val showUnsubscribeEmail: Boolean,
)
