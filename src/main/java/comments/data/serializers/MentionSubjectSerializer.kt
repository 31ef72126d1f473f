/*
 * Chooses the concrete deserializer for a mention subject by reading the JSON object's "type"
 * field before decoding. Only an exact "user" or "hashtag" match picks a known type, and
 * everything else becomes MentionUnknown.
 */
package comments.data.serializers

import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import us.calrivo.comments.data.model.MentionHashtag
import us.calrivo.comments.data.model.MentionSubjectResponse
import us.calrivo.comments.data.model.MentionUnknown
import us.calrivo.comments.data.model.MentionUserResponse
import java.util.Locale

internal object MentionSubjectSerializer : JsonContentPolymorphicSerializer<MentionSubjectResponse>(
    baseClass = MentionSubjectResponse::class,
) {
    /**
     * "User".lowercase(Locale.ROOT) is "user", so the comparison is case-sensitive: a type of
     * "User" or a missing "type" key goes to MentionUnknown.
     */
    override fun selectDeserializer(element: JsonElement) =
        when (element.jsonObject["type"]?.jsonPrimitive?.content) {
            "User".lowercase(Locale.ROOT) ->
                MentionUserResponse.serializer()
            "Hashtag".lowercase(Locale.ROOT) ->
                MentionHashtag.serializer()
            else -> MentionUnknown.serializer()
        }
}
