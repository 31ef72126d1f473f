/*
 * Converts one ViewedMedia entry between JSON and the model. A single primitive long adapter is
 * shared by four timing keys, while media_id and recommendation_id use separate String adapters
 * and duration uses a boxed Float adapter. fromJson collects values into locals while scanning
 * keys in any order, then builds the object. Six keys are required, while duration and
 * recommendation_id are optional. toJson writes all eight keys in the options order.
 */
package us.calrivo.network.request.media.view

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ViewedMediaJsonAdapter(moshi: Moshi) : JsonAdapter<ViewedMedia>() {
    val options: JsonReader.Options
    val mediaIdAdapter: JsonAdapter<String?>
    val floatAdapter: JsonAdapter<Float?>
    /**
     * Maps view_source to a ViewSource constant, and fromJson rejects a null there.
     */
    val viewSourceAdapter: JsonAdapter<ViewedMedia.ViewSource?>
    val recommendationIdAdapter: JsonAdapter<String?>
    val longAdapter: JsonAdapter<Long>

    init {
        // The positions here (0 to 7) must match the when branches in fromJson; opened_at is 4 and
        // showed_at is 5.
        this.options = JsonReader.Options.of(
            "media_id",
            "duration",
            "view_source",
            "recommendation_id",
            "opened_at",
            "showed_at",
            "duration_source_ms",
            "duration_view_ms"
        )
        this.mediaIdAdapter = moshi.adapter(String::class.java, emptySet<Annotation>(), "mediaId")
        // javaObjectType asks for the boxed Float type rather than the primitive, matching the
        // nullable duration local.
        this.floatAdapter = moshi.adapter(Float::class.javaObjectType, emptySet<Annotation>(), "duration")
        this.viewSourceAdapter = moshi.adapter(
            ViewedMedia.ViewSource::class.java,
            emptySet<Annotation>(),
            "viewSource"
        )
        this.recommendationIdAdapter = moshi.adapter(
            String::class.java,
            emptySet<Annotation>(),
            "recommendationId"
        )
        // Primitive long adapter, shared by opened_at and showed_at
        this.longAdapter = moshi.adapter<Long>(Long::class.java, emptySet<Annotation>(), "openedAt")
    }

    override fun fromJson(reader: JsonReader): ViewedMedia? {
        reader.beginObject()
        // Every local starts null, so after the loop null means the key never appeared or, for the
        // two optional fields, was given as null.
        var mediaId: String? = null
        var duration: Float? = null
        var viewSource: ViewedMedia.ViewSource? = null
        var recommendationId: String? = null
        var openedAt: Long? = null
        var showedAt: Long? = null
        var durationSourceMs: Long? = null
        var durationViewMs: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // The duration_source_ms and duration_view_ms branches come first, but when
                // matches by value, so branch order has no effect.
                6 -> durationSourceMs = this.longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("durationSourceMs", "duration_source_ms", reader)
                7 -> durationViewMs = this.longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("durationViewMs", "duration_view_ms", reader)
                -1 -> {
                    // Unknown keys are skipped with their values, so an extra field in the input
                    // does not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    mediaId = this.mediaIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mediaId",
                        "media_id",
                        reader
                    )
                }
                1 -> {
                    // duration and recommendation_id, below, take no null check, so a JSON null or
                    // a missing key both give null.
                    duration = this.floatAdapter.fromJson(reader)
                }
                2 -> {
                    viewSource = this.viewSourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "viewSource",
                        "view_source",
                        reader
                    )
                }
                3 -> {
                    recommendationId = this.recommendationIdAdapter.fromJson(reader)
                }
                4 -> {
                    openedAt = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "openedAt",
                        "opened_at",
                        reader
                    )
                }
                5 -> {
                    showedAt = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showedAt",
                        "showed_at",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Required keys are checked only after endObject. For example, an entry with every key
        // except showed_at fails here with missingProperty for showedAt, even though opened_at was
        // present.
        return ViewedMedia(
            mediaId ?: throw Util.missingProperty("mediaId", "media_id", reader),
            duration,
            viewSource ?: throw Util.missingProperty("viewSource", "view_source", reader),
            recommendationId,
            openedAt ?: throw Util.missingProperty("openedAt", "opened_at", reader),
            showedAt ?: throw Util.missingProperty("showedAt", "showed_at", reader),
            durationSourceMs ?: throw Util.missingProperty("durationSourceMs", "duration_source_ms", reader),
            durationViewMs ?: throw Util.missingProperty("durationViewMs", "duration_view_ms", reader)
        )
    }

    override fun toJson(writer: JsonWriter, viewedMedia: ViewedMedia?) {
        // A null entry throws, so callers that may hold null must go through nullSafe().
        if (viewedMedia == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media_id")
        this.mediaIdAdapter.toJson(writer, viewedMedia.mediaId)
        writer.name("duration")
        this.floatAdapter.toJson(writer, viewedMedia.duration)
        writer.name("view_source")
        this.viewSourceAdapter.toJson(writer, viewedMedia.viewSource)
        writer.name("recommendation_id")
        // recommendation_id and duration are written even when their values are null, so the
        // output always holds all eight keys.
        this.recommendationIdAdapter.toJson(writer, viewedMedia.recommendationId)
        writer.name("opened_at")
        this.longAdapter.toJson(writer, viewedMedia.openedAt)
        writer.name("showed_at")
        this.longAdapter.toJson(writer, viewedMedia.showedAt)
        writer.name("duration_source_ms")
        this.longAdapter.toJson(writer, viewedMedia.durationSourceMs)
        writer.name("duration_view_ms")
        this.longAdapter.toJson(writer, viewedMedia.durationViewMs)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is only an initial capacity, and the builder grows as needed.
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ViewedMedia")
        sb.append(')')
        return sb.toString()
    }
}
