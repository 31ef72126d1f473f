/*
 * Reads and writes GetPlayMusicRequestParams as a JSON object with the keys "method" and "params",
 * handing each value to the Moshi adapter for its type. fromJson collects the two values and skips
 * unknown keys. When "method" was present, it builds the object through the plain constructor.
 * Otherwise it uses a reflective constructor that takes a bitmask of omitted arguments. That
 * Constructor is looked up on first need and cached in a volatile field that all later calls
 * share.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetPlayMusicRequestParamsJsonAdapter(moshi: Moshi) : JsonAdapter<GetPlayMusicRequestParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("method", "params")
    private val methodAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "method"
    )

    private val paramsAdapter: JsonAdapter<BaseParams> = moshi.adapter(
        BaseParams::class.java,
        emptySet(),
        "params"
    )

    /**
     * Filled on the first decode that lacks "method". It is volatile, so a reference stored by one
     * thread is seen by other threads.
     */
    @Volatile
    private var constructorRef: Constructor<GetPlayMusicRequestParams>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GetPlayMusicRequestParams").append(')')
    }

    override fun fromJson(reader: JsonReader): GetPlayMusicRequestParams {
        var method: String? = null
        var params: BaseParams? = null
        // Each set bit marks a constructor argument that was not read from JSON; starting at -1
        // sets all 32 bits.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    method = methodAdapter.fromJson(reader)
                    if (method == null) {
                        throw Util.unexpectedNull(
                            "method",
                            "method",
                            reader
                        )
                    }
                    // Clears bit 0: -1 (0xFFFFFFFF) AND 0xFFFFFFFE gives 0xFFFFFFFE, the value the
                    // check after the loop compares against. A repeated "method" key leaves the
                    // mask unchanged.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> params = paramsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "params",
                    "params",
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when "method" was read. Otherwise bit 0 stays set, and the reflective
        // default-argument constructor takes the declared default for method, ignoring the null
        // passed in that slot. A missing "params" throws missingProperty on either branch.
        return if (mask == 0xfffffffe.toInt()) {
            GetPlayMusicRequestParams(
                method = method!!,
                params = params ?: throw Util.missingProperty("params", "params", reader)
            )
        } else {
            val localConstructor: Constructor<GetPlayMusicRequestParams> = this.constructorRef
                ?: GetPlayMusicRequestParams::class.java.getDeclaredConstructor(String::class.java,
                    BaseParams::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                method,
                params ?: throw Util.missingProperty("params", "params", reader),
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GetPlayMusicRequestParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        this.methodAdapter.toJson(writer, value.method)
        writer.name("params")
        this.paramsAdapter.toJson(writer, value.params)
        writer.endObject()
    }
}
