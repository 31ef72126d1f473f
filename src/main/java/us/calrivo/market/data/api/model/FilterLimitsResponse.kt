package us.calrivo.market.data.api.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Each entry is typed only as FilterLimitItem, so entries of several item kinds can appear.
 */
@Serializable
data class FilterLimitsResponse(
    val items: List<FilterLimitItem>,
)

/**
 * One entry of the market filter limits; the item kind is given by its "type" field.
 */
@Serializable(with = FilterLimitItemSerializer::class)
interface FilterLimitItem {
    val type: NftType
}

/**
 * Picks the response class from the "type" field: "glasses" entries carry a glasses object,
 * other entries with an "object" a case object; an entry without an object is read as a bare item.
 */
object FilterLimitItemSerializer :
    JsonContentPolymorphicSerializer<FilterLimitItem>(FilterLimitItem::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<FilterLimitItem> {
        val fields = element.jsonObject
        return when {
            fields["type"]?.jsonPrimitive?.content == "glasses" -> FilterLimitsGlassesItemResponse.serializer()
            fields.containsKey("object") -> FilterLimitsCaseItemResponse.serializer()
            else -> FilterLimitsGemItemResponse.serializer()
        }
    }
}
