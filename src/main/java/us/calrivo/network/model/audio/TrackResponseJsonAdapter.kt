/*
 * Converts TrackResponse to and from JSON. The four string fields share one non-null string
 * adapter, duration uses a primitive long adapter, and the cover uses a nullable one. fromJson
 * fills locals as keys arrive, skips unlisted keys, and after endObject throws for any required
 * field still missing. toJson writes all six keys in a fixed order.
 */
package us.calrivo.network.model.audio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class TrackResponseJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<TrackResponse>() {
	/**
	 * Positions 0 to 5 here are the cases in fromJson; for example, "duration" gives 4 and is read
	 * as a long.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "title", "artist", "duration", "cover")

	/**
	 * Reused for id, url, title and artist, which all need a non-null string.
	 */
	private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"id")

	private val durationAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
			emptySet(), "duration")

	private val coverUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "coverUrl")

	override fun toString(): String = "GeneratedJsonAdapter(TrackResponse)"

	override fun fromJson(reader: JsonReader): TrackResponse {
		var id: String? = null
		var url: String? = null
		var title: String? = null
		var artist: String? = null
		var duration: Long? = null
		var coverUrl: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
				1 -> url = idAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
				2 -> title = idAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
						reader)
				3 -> artist = idAdapter.fromJson(reader) ?: throw unexpectedNull("artist",
						"artist", reader)
				4 -> duration = durationAdapter.fromJson(reader) ?: throw unexpectedNull("duration",
						"duration", reader)
				// The cover may be absent or JSON null; both leave coverUrl null without an error.
				5 -> coverUrl = coverUrlAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Duplicate keys keep the last value read, since each branch simply overwrites its local.
		return TrackResponse(
				id = id ?: throw missingProperty("id", "id", reader),
				url = url ?: throw missingProperty("url", "url", reader),
				title = title ?: throw missingProperty("title", "title", reader),
				artist = artist ?: throw missingProperty("artist", "artist", reader),
				duration = duration ?: throw missingProperty("duration", "duration", reader),
				coverUrl = coverUrl
				)
	}

	override fun toJson(writer: JsonWriter, value: TrackResponse?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		idAdapter.toJson(writer, value.id)
		writer.name("url")
		idAdapter.toJson(writer, value.url)
		writer.name("title")
		idAdapter.toJson(writer, value.title)
		writer.name("artist")
		idAdapter.toJson(writer, value.artist)
		writer.name("duration")
		durationAdapter.toJson(writer, value.duration)
		// A null coverUrl still names the key; whether it is emitted depends on the writer's
		// serializeNulls setting.
		writer.name("cover")
		coverUrlAdapter.toJson(writer, value.coverUrl)
		writer.endObject()
	}
}
