/*
 * Suggestion type read from responses, where each constant is serialized under its own name.
 */
package us.calrivo.suggest.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class SuggestionTypeResponse {
    User,
    Unknown
}
