/*
 * Converts TrackList to and from JSON. The tracks array goes to a list adapter that Moshi resolves
 * for TrackResponse elements, so each element is parsed by whatever adapter Moshi holds for that
 * type. The count uses a primitive int adapter. fromJson requires both keys and rejects a JSON
 * null for either, and toJson writes them in a fixed order.
 */
package us.calrivo.network.model.audio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class TrackListJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<TrackList>() {
	private val options: JsonReader.Options = JsonReader.Options.of("tracks", "total_count")

	/**
	 * Built from a parameterized List<TrackResponse> type so that Moshi can pick an element
	 * adapter; a plain List class would lose the element type.
	 */
	private val tracksAdapter: JsonAdapter<List<TrackResponse>> = moshi.adapter(
		Types.newParameterizedType(List::class.java, TrackResponse::class.java),
		emptySet(),
		"tracks"
	)

	private val totalCountAdapter: JsonAdapter<Int> = moshi.adapter(
		Int::class.javaPrimitiveType,
		emptySet(),
		"totalCount"
	)

	override fun toString(): String = "GeneratedJsonAdapter(TrackList)"

	override fun fromJson(reader: JsonReader): TrackList {
		var tracks: List<TrackResponse>? = null
		var totalCount: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> tracks = tracksAdapter.fromJson(reader) ?: throw unexpectedNull("tracks",
						"tracks", reader)
				1 -> totalCount = totalCountAdapter.fromJson(reader) ?:
						throw unexpectedNull("totalCount", "total_count", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// An empty tracks array is accepted and yields an empty list; only a missing or null key
		// fails.
		return TrackList(
				tracks = tracks ?: throw missingProperty("tracks", "tracks", reader),
				totalCount = totalCount ?: throw missingProperty("totalCount", "total_count",
						reader)
				)
	}

	override fun toJson(writer: JsonWriter, value: TrackList?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("tracks")
		tracksAdapter.toJson(writer, value.tracks)
		writer.name("total_count")
		totalCountAdapter.toJson(writer, value.totalCount)
		writer.endObject()
	}
}
