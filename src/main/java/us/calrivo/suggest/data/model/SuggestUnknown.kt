package us.calrivo.suggest.data.model

import comments.Author
import kotlinx.serialization.Serializable

@Serializable
internal object SuggestUnknown : SuggestionResponse {

    override val type = SuggestionTypeResponse.Unknown

    /**
     * Always throws, so callers must filter out Unknown suggestions before mapping to domain.
     */
    override fun toDomain(): Author = error("Can't map Unknown type suggestion to domain")
}
