/*
 * Reads and writes an ErrorsListResponse as a JSON object whose only known key is errors, which
 * holds a list of ErrorResponse items. fromJson loops over the keys, hands the errors array to a
 * list adapter that Moshi resolves from the element type, and skips every other key. It requires
 * errors to be present and non-null. toJson writes the same single key.
 */
package us.calrivo.network.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * @see ErrorsListResponse
 */
@Suppress("DEPRECATION", "DEPRECATION_ERROR", "NAME_SHADOWING", "unused", "FunctionName", "RedundantVisibilityModifier", "RedundantModalityModifier", "RemoveRedundantBackticks", "ConvertSecondaryConstructorToPrimary", "RedundantSemicolon", "LocalVariableName") // ktlint-disable
class ErrorsListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorsListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "errors",
    )

    /**
     * Built from the parameterized type List<ErrorResponse>, so Moshi resolves the element adapter
     * itself. An empty JSON array yields an empty list and passes the checks below.
     */
    private val errorsAdapter: JsonAdapter<List<ErrorsListResponse.ErrorResponse>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ErrorsListResponse.ErrorResponse::class.java),
        emptySet(),
        "errors",
    )

    override fun fromJson(reader: JsonReader): ErrorsListResponse {
        var errors: List<ErrorsListResponse.ErrorResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errors = errorsAdapter.fromJson(reader)
                    if (errors == null) {
                        throw Util.unexpectedNull("errors", "errors", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body such as {"code":5} has no errors key, so missingProperty is thrown rather than an
        // empty list being returned.
        return ErrorsListResponse(
            errors = errors ?: throw Util.missingProperty("errors", "errors", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorsListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ErrorsListResponse").append(')')
    }
}
