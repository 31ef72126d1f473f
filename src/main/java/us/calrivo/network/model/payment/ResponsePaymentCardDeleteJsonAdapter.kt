/*
 * Reads and writes ResponsePaymentCardDelete as a JSON object with card_id and is_deleted, both
 * required. Reading matches keys in any order, skips others, and fails on a missing or null value.
 * Writing emits card_id, then is_deleted.
 */
package us.calrivo.network.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponsePaymentCardDeleteJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponsePaymentCardDelete>() {
    /**
     * Index 0 is card_id and index 1 is is_deleted, matching the branches in fromJson.
     */
    val options = JsonReader.Options.of("card_id", "is_deleted")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cardId")
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDeleted")

    override fun fromJson(reader: JsonReader): ResponsePaymentCardDelete? {
        reader.beginObject()
        var cardId: String? = null
        // Kept as a nullable Boolean so that an absent key is caught below instead of being read
        // as false.
        var isDeleted: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId",
                    "card_id", reader)
                1 -> isDeleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isDeleted", "is_deleted", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"card_id":"c","is_deleted":false} yields cardId c with isDeleted false, while
        // dropping is_deleted throws missingProperty.
        return ResponsePaymentCardDelete(cardId ?: throw Util.missingProperty("cardId", "card_id",
            reader),
                isDeleted ?: throw Util.missingProperty("isDeleted", "is_deleted", reader))
    }

    override fun toJson(writer: JsonWriter, value: ResponsePaymentCardDelete?) {
        // Writing a null response throws, so the adapter must be wrapped with nullSafe to write
        // one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("card_id")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("is_deleted")
        booleanAdapter.toJson(writer, value.isDeleted)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponsePaymentCardDelete)"
}
