package us.calrivo.core.firebase.push.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

/**
 * What a push shows: its texts and the link it opens. Read by FcmNotificationJsonAdapter.
 */
@JsonClass(generateAdapter = true)
@Serializable
data class FcmNotification(
    val title: String?,
    val description: String?,
    val link: String?,
)
