/*
 * Profile variant whose JSON "object" field holds a company, decoded into Company with a required
 * display_name string.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaProfileCompanyResponse(
    @SerialName("object")
    val company: Company,
) : MediaProfileResponse {

    @Serializable
    data class Company(
        @SerialName("display_name")
        val displayName: String,
    )
}
