package us.calrivo.suggest.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The object a suggestion is asked for in: for a comment, the video it is written under.
 */
@Serializable
data class SuggestionObject(
    @SerialName("id")
    val id: String
)
