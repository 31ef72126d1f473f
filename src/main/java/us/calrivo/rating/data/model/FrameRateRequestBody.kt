package us.calrivo.rating.data.model

import kotlinx.serialization.Serializable

/** Body of the feed's rate-the-app frame submission (FrameRateApi.submitFrameRate). */
@Serializable
data class FrameRateRequestBody(
    val rating: String,
    val version: Int,
)
