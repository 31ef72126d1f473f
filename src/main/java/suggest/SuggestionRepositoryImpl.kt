/*
 * Turns a suggestion request from the comments domain into a network call and maps the reply into
 * authors. It builds a comment-context request from the typed text and the video id, sends it
 * through SuggestionApi, and then lets ApiResultProcessor unwrap the ApiResult and apply the
 * mapping.
 */
package suggest

import apiprocessor.ApiResultProcessor
import comments.Author
import comments.Suggester
import us.calrivo.suggest.data.model.SuggestionContextRequest
import us.calrivo.suggest.data.model.SuggestionContextTypeRequest
import us.calrivo.suggest.data.model.SuggestionListRequest
import us.calrivo.suggest.data.model.SuggestionObject
import us.calrivo.suggest.data.model.SuggestionTypeResponse

class SuggestionRepositoryImpl(
    private val suggestionApi: SuggestionApi,
    private val apiResultProcessor: ApiResultProcessor
) : Suggester {
    override suspend fun suggest(args: Suggester.SuggestionArgs): List<Author> {
        val contextRequest = SuggestionContextRequest(
            contextType = SuggestionContextTypeRequest.COMMENT,
            suggestionObject = SuggestionObject(args.contextEntity.videoId)
        )
        val request = SuggestionListRequest(
            query = args.text,
            context = contextRequest
        )
        val response = suggestionApi.listSuggestions(request)

        // emptyList() is passed to the processor as its third argument, and orEmpty() turns a null
        // result from the processor into an empty list, so the caller always receives a list.
        return apiResultProcessor.processAndMap(response, {
            // Suggestions of an unknown type have no domain form and are left out.
            it!!.items.filter { suggestion -> suggestion.type != SuggestionTypeResponse.Unknown }.map { suggestion -> suggestion.toDomain() }
        }, emptyList()).orEmpty()
    }

}
