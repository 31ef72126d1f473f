/*
 * Routes a JSON media profile to the user or company response type based on its "type" field, and
 * falls back to an unknown-profile type for anything else.
 */
package serializers

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import us.calrivo.videofeed.data.model.MediaProfileCompanyResponse
import us.calrivo.videofeed.data.model.MediaProfileResponse
import us.calrivo.videofeed.data.model.MediaProfileUnknownResponse
import us.calrivo.videofeed.data.model.MediaProfileUserResponse

@OptIn(ExperimentalSerializationApi::class)
public object MediaProfileSerializer :
    JsonContentPolymorphicSerializer<MediaProfileResponse>(MediaProfileResponse::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<MediaProfileResponse> {

        // A missing key or a JSON null gives no match and decodes as MediaProfileUnknownResponse.
        // An array or object under "type" makes jsonPrimitive throw.
        return when(element.jsonObject["type"]?.jsonPrimitive?.content) {
            "user" -> MediaProfileUserResponse.serializer()
            "company" -> MediaProfileCompanyResponse.serializer()
            else -> MediaProfileUnknownResponse.serializer()
        }
    }
}
