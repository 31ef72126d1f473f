/*
 * Suggestion context sent in requests, serialized as JSON with a "type" and an "object" key.
 */
package us.calrivo.suggest.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SuggestionContextRequest(
    @SerialName("type")
    val contextType: SuggestionContextTypeRequest,
    @SerialName("object")
    val suggestionObject: SuggestionObject
)
