/*
 * Converts the support-channel part of the server settings reply between JSON and
 * ServerSettingsResponse.SupportChannel. fromJson reads each key once and parses every value with
 * the one shared string adapter. Only after the object closes does it check that all three fields
 * were seen, and then it builds the value. toJson writes the same three keys back in a fixed
 * order.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class ServerSettingsResponse_SupportChannelJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<ServerSettingsResponse.SupportChannel>() {
	/**
	 * Key order sets the index that selectName returns, so the when branches below rely on it:
	 * "support_url" gives 1, and an unlisted key gives -1 and is skipped along with its value.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("support_type", "support_url", "support_channel_id")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
		String::class.java,
		emptySet(),
		"type"
	)

	override fun toString(): String = "GeneratedJsonAdapter(ServerSettingsResponse.SupportChannel)"

	override fun fromJson(reader: JsonReader): ServerSettingsResponse.SupportChannel {
		var type: String? = null
		var url: String? = null
		var channelId: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type",
						"support_type", reader)
				1 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url",
						"support_url", reader)
				2 -> channelId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("channelId", "support_channel_id", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A key that never appeared leaves its local null, so missingProperty throws; if a key
		// repeats, the last value read wins.
		return ServerSettingsResponse.SupportChannel(
				type = type ?: throw missingProperty("type", "support_type", reader),
				url = url ?: throw missingProperty("url", "support_url", reader),
				channelId = channelId ?: throw missingProperty("channelId", "support_channel_id", reader)
				)
	}

	override fun toJson(writer: JsonWriter, value: ServerSettingsResponse.SupportChannel?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("support_type")
		stringAdapter.toJson(writer, value.type)
		writer.name("support_url")
		stringAdapter.toJson(writer, value.url)
		writer.name("support_channel_id")
		stringAdapter.toJson(writer, value.channelId)
		writer.endObject()
	}
}
