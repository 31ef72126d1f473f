/*
 * Converts ApiPaymentCard to and from JSON, mapping the object keys card_id, card_type,
 * last_4_card_number, is_default, added_at and card_status onto its six properties. The strings
 * share one adapter, while is_default and added_at use primitive boolean and long adapters. All
 * six fields are required on read, unknown keys are skipped, and writing always emits the six keys
 * in a fixed order.
 */
package us.calrivo.network.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiPaymentCardJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPaymentCard>() {
    /**
     * Each string's position is the index selectName returns and must match the branch numbers in
     * fromJson.
     */
    val options = JsonReader.Options.of("card_id", "card_type", "last_4_card_number", "is_default",
        "added_at", "card_status")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "primary")
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "addedAt")

    override fun fromJson(reader: JsonReader): ApiPaymentCard? {
        reader.beginObject()
        var id: String? = null
        var type: String? = null
        var last4Numbers: String? = null
        // Nullable holders let fromJson tell an absent key apart from a false or zero value.
        var primary: Boolean? = null
        var addedAt: Long? = null
        var status: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "card_id", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "card_type", reader)
                2 -> last4Numbers = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "last4Numbers", "last_4_card_number", reader)
                // A JSON string such as "true" is not a boolean token, so it makes the read fail
                // instead of setting primary.
                3 -> primary = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "primary", "is_default", reader)
                // added_at must fit in a long, and a number with a fraction, such as 1.5, makes
                // the read fail.
                4 -> addedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addedAt",
                    "added_at", reader)
                5 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "card_status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in argument order, so a card missing both card_type and added_at
        // reports card_type.
        return ApiPaymentCard(id ?: throw Util.missingProperty("id", "card_id", reader),
                type ?: throw Util.missingProperty("type", "card_type", reader),
                last4Numbers ?: throw Util.missingProperty("last4Numbers", "last_4_card_number",
                    reader),
                primary ?: throw Util.missingProperty("primary", "is_default", reader),
                addedAt ?: throw Util.missingProperty("addedAt", "added_at", reader),
                status ?: throw Util.missingProperty("status", "card_status", reader))
    }

    override fun toJson(writer: JsonWriter, value: ApiPaymentCard?) {
        // A null card is rejected, so the adapter must be wrapped with nullSafe to accept one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("card_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("card_type")
        stringAdapter.toJson(writer, value.type)
        writer.name("last_4_card_number")
        stringAdapter.toJson(writer, value.last4Numbers)
        writer.name("is_default")
        booleanAdapter.toJson(writer, value.primary)
        writer.name("added_at")
        longAdapter.toJson(writer, value.addedAt)
        writer.name("card_status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiPaymentCard)"
}
