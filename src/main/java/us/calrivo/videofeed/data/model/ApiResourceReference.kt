/*
 * Holds a JSON reference to a user, challenge or funding resource and converts its type to the
 * entity-layer type.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.entity.ResourceReferenceEntity

/**
 * Marked for both kotlinx JSON and java.io.Serializable, so it can also go through Java
 * serialization.
 */
@Serializable
data class ApiResourceReference(
    @SerialName("resource_type")
    val resourceType: Type?,
    @SerialName("resource_id")
    val resourceId: String,
    @SerialName("resource_url")
    val resourceUrl: String?,
    @SerialName("resource_title")
    val resourceTitle: String?,
) : java.io.Serializable {
    @Serializable
    enum class Type {
        /**
         * Wire names are lowercase, so "challenge" decodes to CHALLENGE.
         */
        @SerialName("user")
        USER,
        @SerialName("challenge")
        CHALLENGE,
        @SerialName("funding")
        FUNDING;

        /**
         * Maps each constant one-to-one onto ResourceReferenceEntity.Type.
         */
        fun toEntity() = when(this) {
            USER -> ResourceReferenceEntity.Type.USER
            CHALLENGE -> ResourceReferenceEntity.Type.CHALLENGE
            FUNDING -> ResourceReferenceEntity.Type.FUNDING
        }
    }
}
