/*
 * Converts the envelope {"effects":[...]} to and from RemoteEffectsResponse, and leaves each
 * element to the RemoteEffect adapter that Moshi provides. fromJson skips unknown keys and keeps
 * the last effects value it sees. It throws if effects is null or absent. toJson writes only the
 * effects key.
 */
package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteEffectsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteEffectsResponse>() {

    val options: JsonReader.Options = JsonReader.Options.of("effects")

    /**
     * Generic type arguments are erased at runtime, so this builds the List<RemoteEffect> type by
     * hand, which lets Moshi pick the list adapter and the element adapter.
     */
    val effectsAdapter: JsonAdapter<List<RemoteEffect>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RemoteEffect::class.java),
        emptySet(), "effects")

    override fun fromJson(reader: JsonReader): RemoteEffectsResponse {
        var effects: List<RemoteEffect>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null value for "effects" throws here, before the object is finished.
                    effects = effectsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "effects", "effects", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An empty array gives an empty list and passes; only a missing key reaches this throw.
        return RemoteEffectsResponse(effects = effects ?: throw Util.missingProperty(
            "effects", "effects", reader))
    }

    override fun toJson(writer: JsonWriter, value: RemoteEffectsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("effects")
        effectsAdapter.toJson(writer, value.effects)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RemoteEffectsResponse)"
}
