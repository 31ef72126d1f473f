/*
 * Maps one ErrorResponse between its Kotlin properties and the JSON keys error_key, error_message
 * and error_loc, whose names differ from the properties. keyAdapter serves both text fields, while
 * locationAdapter reads error_loc as a list of strings. fromJson requires key and message and
 * accepts a missing or null location. toJson writes all three keys in that order.
 */
package us.calrivo.network.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * @see ErrorsListResponse.ErrorResponse
 */
@Suppress("DEPRECATION", "DEPRECATION_ERROR", "NAME_SHADOWING", "unused", "FunctionName", "RedundantVisibilityModifier", "RedundantModalityModifier", "RemoveRedundantBackticks", "ConvertSecondaryConstructorToPrimary", "RedundantSemicolon", "LocalVariableName") // ktlint-disable
class ErrorsListResponse_ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorsListResponse.ErrorResponse>() {
    /**
     * Positions here follow the JSON names, not the property names: 0 fills key, 1 fills message,
     * 2 fills location.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "error_key",
        "error_message",
        "error_loc",
    )

    private val keyAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "key",
    )

    private val locationAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "location",
    )

    override fun fromJson(reader: JsonReader): ErrorsListResponse.ErrorResponse {
        var key: String? = null
        var message: String? = null
        var location: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = keyAdapter.fromJson(reader)
                    if (key == null) {
                        // Errors name the Kotlin property first and the JSON key second, so a null
                        // error_key is reported as key/error_key.
                        throw Util.unexpectedNull("key", "error_key", reader)
                    }
                }
                1 -> {
                    message = keyAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "error_message", reader)
                    }
                }
                // There is no null check here, so both an absent error_loc and an explicit null
                // leave location null.
                2 -> location = locationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"error_key":"k","error_message":"m"} this returns ErrorResponse(k, m, null). An
        // error_loc of ["a","b"] would instead become location = [a, b].
        return ErrorsListResponse.ErrorResponse(
            key = key ?: throw Util.missingProperty("key", "error_key", reader),
            message = message ?: throw Util.missingProperty("message", "error_message", reader),
            location = location,
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorsListResponse.ErrorResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error_key")
        keyAdapter.toJson(writer, value.key)
        writer.name("error_message")
        keyAdapter.toJson(writer, value.message)
        writer.name("error_loc")
        // location is passed on even when null, and the writer's serializeNulls setting decides
        // whether the error_loc key then appears in the output.
        locationAdapter.toJson(writer, value.location)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ErrorsListResponse.ErrorResponse").append(')')
    }
}
