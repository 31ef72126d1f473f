package us.calrivo.suggest.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks for the suggestions that match the typed [query] in the given [context].
 */
@Serializable
data class SuggestionListRequest(
    @SerialName("query")
    val query: String,
    @SerialName("context")
    val context: SuggestionContextRequest
)
