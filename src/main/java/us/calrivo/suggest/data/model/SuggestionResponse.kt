package us.calrivo.suggest.data.model

import comments.Author
import kotlinx.serialization.Serializable
import suggest.serialization.SuggestionResponseSerializer

/**
 * One suggestion of the suggestions list; its "type" picks the concrete class when decoded.
 */
@Serializable(with = SuggestionResponseSerializer::class)
interface SuggestionResponse {
    val type: SuggestionTypeResponse

    fun toDomain(): Author
}
