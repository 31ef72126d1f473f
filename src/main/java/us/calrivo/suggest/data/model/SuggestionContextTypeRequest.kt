/*
 * Suggestion context for requests, where COMMENT is serialized as "comment".
 */
package us.calrivo.suggest.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SuggestionContextTypeRequest {
    @SerialName("comment")
    COMMENT
}
