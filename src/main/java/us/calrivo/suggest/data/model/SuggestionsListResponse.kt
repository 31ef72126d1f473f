/*
 * Response wrapper whose suggestions list is read from the JSON field named items.
 */
package us.calrivo.suggest.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SuggestionsListResponse(
    @SerialName("items")
    val suggestions: List<SuggestionResponse>
)
