/*
 * Stateless serializable mention subject whose wire type is Hashtag but which maps to
 * MentionType.Unknown in the domain.
 */
package us.calrivo.comments.data.model

import comments3.MentionType
import kotlinx.serialization.Serializable

@Serializable
internal object MentionHashtag : MentionSubjectResponse {
    override val type: MentionTypeResponse = MentionTypeResponse.Hashtag
    override fun toDomain() = MentionType.Unknown
}
