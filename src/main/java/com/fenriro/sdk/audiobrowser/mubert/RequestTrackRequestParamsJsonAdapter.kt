/*
 * Converts RequestTrackRequestParams to and from a JSON object with "method" and "params" keys.
 * fromJson reads the keys in any order, skips unknown ones, and records in a bit mask whether
 * "method" was seen. When both keys are present it calls the primary constructor. When "method" is
 * absent it uses a reflective constructor that applies the class default, looked up once and
 * cached in a volatile field. toJson always writes both keys, each through its nested adapter.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util as JsonUtil

class RequestTrackRequestParamsJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<RequestTrackRequestParams>() {
    /**
     * selectName returns 0 for "method" and 1 for "params", so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("method", "params")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "method"
    )
    private val requestTrackParamsAdapter:
        com.squareup.moshi.JsonAdapter<RequestTrackParams> = moshi.adapter(
        RequestTrackParams::class.java, emptySet(), "params"
    )
    
    /**
     * Filled lazily on the first object that lacks "method". A race only repeats the lookup, and
     * volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<RequestTrackRequestParams>? = null
    override fun fromJson(reader: JsonReader): RequestTrackRequestParams {
        var method: String? = null
        var params: RequestTrackParams? = null
        // Starts with every bit set. Reading "method" clears bit 0, so -1 and 0x1.inv() gives -2,
        // which is 0xFFFFFFFE.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed so the reader lands on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    method = stringAdapter.fromJson(reader)
                    // An explicit JSON null for "method" is an error. Only a missing key falls
                    // back to the default.
                    if (method == null) {
                        throw JsonUtil.unexpectedNull(
                            "method",
                            "method", reader
                        )
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    params = requestTrackParamsAdapter.fromJson(reader)
                    if (params == null) {
                        throw JsonUtil.unexpectedNull(
                            "params",
                            "params", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // A mask of 0xFFFFFFFE means "method" was read, so the primary constructor can be used
        // with no reflection.
        if (mask == 0xFFFFFFFE.toInt()) {
            if (params == null) {
                throw JsonUtil.missingProperty("params", "params",
                    reader)
            }
            return RequestTrackRequestParams(
                method = method as String,
                params = params
            )
        }
        // "method" was absent: the synthetic constructor applies its default value
        val localConstructor: Constructor<RequestTrackRequestParams> =
            this.constructorRef ?:
                RequestTrackRequestParams::class.java.getDeclaredConstructor(String::class.java,
                    RequestTrackParams::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // The arguments are method (still null here), params, the mask with bit 0 still set so the
        // default is applied, and a null marker.
        val args = arrayOfNulls<Any>(4)
        args[0] = method
        if (params == null) {
            throw JsonUtil.missingProperty("params", "params", reader)
        }
        args[1] = params
        args[2] = mask
        args[3] = null
        return localConstructor.newInstance(*args)
    }
	
    /**
     * Throws on null. Wrap the adapter with nullSafe() to write a null value.
     */
    override fun toJson(writer: JsonWriter, value: RequestTrackRequestParams?) {
        if (value == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, value.method)
        writer.name("params")
        requestTrackParamsAdapter.toJson(writer, value.params)
        writer.endObject()
    }
	
    override fun toString(): String {
        return "GeneratedJsonAdapter(RequestTrackRequestParams)"
    }
}
