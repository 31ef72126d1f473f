/*
 * Serializes RestResponse<T>, an envelope whose payload sits under a single data key, for any T.
 * The payload adapter is resolved once at construction from the one type argument Moshi passes in.
 * fromJson and toJson then delegate the payload to it, reading or writing only the data key and
 * skipping any other key on input.
 */
package us.calrivo.network.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * @see RestResponse
 */
@Suppress("DEPRECATION", "DEPRECATION_ERROR", "NAME_SHADOWING", "unused", "FunctionName", "RedundantVisibilityModifier", "RedundantModalityModifier", "RemoveRedundantBackticks", "ConvertSecondaryConstructorToPrimary", "RedundantSemicolon", "LocalVariableName") // ktlint-disable
class RestResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>,
) : JsonAdapter<RestResponse<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * types holds the actual type arguments of RestResponse. With RestResponse<Session>, types[0]
     * is Session and dataAdapter is whatever adapter Moshi has for Session. Any other count fails
     * with IllegalArgumentException from require.
     */
    private val dataAdapter: JsonAdapter<T> = run {
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
        moshi.adapter(types[0], emptySet(), "data")
    }

    override fun fromJson(reader: JsonReader): RestResponse<T> {
        var data_: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data_ = dataAdapter.fromJson(reader)
                    // This rejects a JSON null even when T itself is a nullable type, so data is
                    // always required and non-null.
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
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
        return RestResponse(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RestResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("RestResponse").append(')')
        }
}
