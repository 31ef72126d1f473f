package us.calrivo.comments.data.model

import comments3.MentionType
import comments.data.serializers.MentionSubjectSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MentionSubjectSerializer::class)
sealed interface MentionSubjectResponse {
    /**
     * Each subject reports its own kind.
     */
    val type: MentionTypeResponse

    /**
     * Only MentionUnknown throws here; callers must filter unknown subjects first.
     */
    fun toDomain(): MentionType
}
