package us.calrivo.comments.data.model

import comments3.MentionType
import kotlinx.serialization.Serializable

@Serializable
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
