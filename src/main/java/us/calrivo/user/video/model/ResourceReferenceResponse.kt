package us.calrivo.user.video.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * The resource a legacy video was posted under (its "parent_resource_reference"); the wire names
 * are those of the media API's resource reference.
 */
@Serializable
internal data class ResourceReferenceResponse(
    @SerialName("resource_type")
    val resourceType: String? = null,
    @SerialName("resource_id")
    val resourceId: String,
    @SerialName("resource_url")
    val resourceUrl: String? = null,
    @SerialName("resource_title")
    val resourceTitle: String? = null,
) : java.io.Serializable {
    /**
     * Only a challenge is a vote source; a user or funding parent (or an unknown type) gives null.
     */
    fun toModel(): UserVideoEntity.Source? =
        if (resourceType == "challenge") UserVideoEntity.Source.Challenge(resourceId) else null
}
