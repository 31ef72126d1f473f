/*
 * Decodes a rating action as a system or screen action according to its "type" field, and decodes
 * every other value as Unknown.
 */
package serializers

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import us.calrivo.videofeed.data.model.SystemRatingResponse

@OptIn(ExperimentalSerializationApi::class)
public object SystemRatingActionSerializer :
    JsonContentPolymorphicSerializer<SystemRatingResponse.Action>(SystemRatingResponse.Action::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<SystemRatingResponse.Action> {

        // Matching is case-sensitive and exact, so "Screen" or an absent "type" decodes as
        // Action.Unknown.
        return when(element.jsonObject["type"]?.jsonPrimitive?.content) {
            "system" -> SystemRatingResponse.Action.System.serializer()
            "screen" -> SystemRatingResponse.Action.Screen.serializer()
            else -> SystemRatingResponse.Action.Unknown.serializer()
        }
    }
}
