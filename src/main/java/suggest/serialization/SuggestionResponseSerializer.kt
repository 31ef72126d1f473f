/*
 * Picks the class used to decode a suggestion from its JSON "type" field. Entries marked as users
 * become SuggestUser, and everything else becomes SuggestUnknown.
 */
package suggest.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import us.calrivo.suggest.data.model.SuggestUnknown
import us.calrivo.suggest.data.model.SuggestUser
import us.calrivo.suggest.data.model.SuggestionResponse

object SuggestionResponseSerializer :
	JsonContentPolymorphicSerializer<SuggestionResponse>(SuggestionResponse::class) {
	override fun selectDeserializer(element: JsonElement): DeserializationStrategy<SuggestionResponse> {
		// A missing key or a JSON null gives null, which ends up as SuggestUnknown. A non-object
		// element makes jsonObject throw.
		val suggestType = element.jsonObject["type"]?.jsonPrimitive?.contentOrNull

		// "User".lowercase() is "user", so the match is exact and case-sensitive, and "User"
		// itself decodes as unknown.
		return when (suggestType) {
			"User".lowercase() -> SuggestUser.serializer()
			else -> SuggestUnknown.serializer()
		}
	}
}
