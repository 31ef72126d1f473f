/*
 * Chooses which FeedContentResponse subtype decodes a feed entry by reading the entry's "type"
 * string before the rest of the object is parsed.
 */
package serializers

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import us.calrivo.videofeed.data.model.FeedContentResponse

@OptIn(ExperimentalSerializationApi::class)
public object FeedContentSerializer :
    JsonContentPolymorphicSerializer<FeedContentResponse>(FeedContentResponse::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<FeedContentResponse> {

        // The match is exact, including the version suffix, so "user-video-v2" maps to UserVideo
        // while "user-video-v3" falls to UnknownContentResponse. A missing "type" or a JSON null
        // also falls to UnknownContentResponse. An element that is not an object makes jsonObject
        // throw.
        return when(element.jsonObject["type"]?.jsonPrimitive?.content) {
            "system-choose-region-v1" -> FeedContentResponse.SystemChooseRegion.serializer()
            "system-rating-v1" -> FeedContentResponse.SystemRating.serializer()
            "system-video-v2" -> FeedContentResponse.SystemVideo.serializer()
            "system-marketing-agreement-v1" -> FeedContentResponse.SystemMarketingAgreement.serializer()
            "user-video-v2" -> FeedContentResponse.UserVideo.serializer()
            "system-common-v1" -> FeedContentResponse.SystemCommon.serializer()
            else -> FeedContentResponse.UnknownContentResponse.serializer()
        }
    }
}
