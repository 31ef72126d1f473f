/*
 * Mention kinds read by kotlinx.serialization, matched against these exact constant names.
 */
package us.calrivo.comments.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class MentionTypeResponse {
    User,
    Hashtag,
    Unknown
}
