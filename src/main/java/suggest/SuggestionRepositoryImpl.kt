package suggest

import apiprocessor.ApiResultProcessor
import comments.Suggester
import us.calrivo.suggest.data.model.SuggestionContextRequest
import us.calrivo.suggest.data.model.SuggestionContextTypeRequest
import us.calrivo.suggest.data.model.SuggestionListRequest
import us.calrivo.suggest.data.model.SuggestionObject

class SuggestionRepositoryImpl(
    private val suggestionApi: SuggestionApi,
    private val apiResultProcessor: ApiResultProcessor
) : Suggester {
    override suspend fun getSuggestions(args: Suggester.SuggestionArgs): Result<List<Suggestion>> {
        // Suggestions are always requested in a comment context bound to the video of the context
        // entity.
        val contextRequest = SuggestionContextRequest(
            type = SuggestionContextTypeRequest.COMMENT,
            object_ = SuggestionObject(args.contextEntity.videoId)
        )
        val request = SuggestionListRequest(
            query = args.text,
            context = contextRequest
        )
        val response = suggestionApi.listSuggestions(request)

        // An empty list is the fallback value passed to the processor; on success only the list
        // field of the response is kept.
        return apiResultProcessor.processAndMap(response, {
            it.list
        }, emptyList())
    }

}
