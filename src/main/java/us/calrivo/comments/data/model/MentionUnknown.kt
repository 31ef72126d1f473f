/*
 * Singleton subject with type Unknown, which has no domain form.
 */
package us.calrivo.comments.data.model

import comments3.MentionType
import kotlinx.serialization.Serializable

@Serializable
object MentionUnknown : MentionSubjectResponse {
    override val type: MentionTypeResponse = MentionTypeResponse.Unknown

    /**
     * Always throws IllegalStateException, so callers must drop unknown mentions before mapping.
     */
    override fun toDomain(): MentionType {
        throw IllegalStateException("Can't map unknown mention to domain")
    }
}
