/*
 * Carries one decoded video entry: a nested VideoResponse plus an optional button, text, age
 * restriction and profile.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.video.VideoResponse

/**
 * No property has a default, so the default Json settings require every key; the nullable ones may
 * still hold null.
 */
@Serializable
data class SystemVideoResponse(
    val id: String,
    val video: VideoResponse,
    val button: VideoButtonResponse?,
    val text: String?,
    @SerialName("age_restriction") val ageRestriction: String?,
    val profile: MediaProfileResponse?,
    @SerialName("firebase_key") val firebaseKey: String,
    @SerialName("views_key") val viewsKey: String,
)
