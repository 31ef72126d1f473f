/*
 * Converts TrackStatusRequestParams to and from a JSON object with "method" and "params" keys.
 * fromJson matches the keys in any order, discards unknown ones, and clears a mask bit once
 * "method" is read. With both keys present it calls the normal constructor. Otherwise it goes
 * through a cached reflective constructor that fills in the default "TrackStatus". toJson emits
 * both keys every time.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util as JsonUtil

class TrackStatusRequestParamsJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<TrackStatusRequestParams>() {
    /**
     * The order here fixes the indexes: 0 for "method" and 1 for "params".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("method", "params")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "method")

    private val baseParamsAdapter: com.squareup.moshi.JsonAdapter<BaseParams> =
            moshi.adapter(BaseParams::class.java, emptySet(), "params")

    /**
     * Looked up only the first time "method" is missing, then reused. Volatile publishes the
     * reference across threads.
     */
    @Volatile
    private var constructorRef: Constructor<TrackStatusRequestParams>? = null

    override fun fromJson(reader: JsonReader): TrackStatusRequestParams {
        var method: String? = null
        var params: BaseParams? = null
        // Bit 0 stays set until "method" is read. For example, -1 and -2 gives -2, which is the
        // value tested after the loop.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    method = stringAdapter.fromJson(reader)
                    // A null value for "method" is rejected. The default covers only an absent
                    // key.
                    if (method == null) {
                        throw JsonUtil.unexpectedNull(
                            "method",
                            "method", reader
                        )
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    params = baseParamsAdapter.fromJson(reader)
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
        // Reached when "method" was present, so no default is needed and reflection is skipped.
        if (mask == 0xFFFFFFFE.toInt()) {
            if (params == null) {
                throw JsonUtil.missingProperty("params", "params",
                    reader)
            }
            return TrackStatusRequestParams(
                method = method as String,
                params = params
            )
        }
        // "method" was absent: the synthetic constructor applies its default value
        val localConstructor: Constructor<TrackStatusRequestParams> =
                this.constructorRef ?: TrackStatusRequestParams::class.java.getDeclaredConstructor(
                String::class.java, BaseParams::class.java, Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
        // The four slots are method (null), params, the mask telling the constructor to substitute
        // the default for method, and a null marker.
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
     * Writing a null value throws unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TrackStatusRequestParams?) {
        if (value == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, value.method)
        writer.name("params")
        baseParamsAdapter.toJson(writer, value.params)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TrackStatusRequestParams)"
}
