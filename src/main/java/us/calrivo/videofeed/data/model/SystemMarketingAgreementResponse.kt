/*
 * Carries decoded agreement content: a title, a description, agreement text, an image URL and a
 * button label, with no link for the button.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemMarketingAgreementResponse(
    val title: String,
    val description: String,
    @SerialName("agreement_text") val agreementText: String,
    @SerialName("image_url") val imageUrl: String,
    @SerialName("button_text") val buttonText: String
)
