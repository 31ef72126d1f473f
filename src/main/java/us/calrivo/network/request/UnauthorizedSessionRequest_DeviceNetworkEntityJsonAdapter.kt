/*
 * Converts the device block of an unauthorized session request between JSON and
 * DeviceNetworkEntity. fromJson reads platform through an adapter for the Platform enum and
 * platform_version as a string, and skips any other key. Both keys are required once the object
 * ends. toJson writes the same two keys in that order.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnauthorizedSessionRequest_DeviceNetworkEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UnauthorizedSessionRequest.DeviceNetworkEntity>() {
    val options: JsonReader.Options
    val platformAdapter: JsonAdapter<UnauthorizedSessionRequest.DeviceNetworkEntity.Platform?>
    val versionAdapter: JsonAdapter<String?>

    init {
        this.options = JsonReader.Options.of("platform", "platform_version")
        // Turning a JSON value into a Platform constant is left to the adapter Moshi supplies for
        // that enum type.
        this.platformAdapter = moshi.adapter(
            UnauthorizedSessionRequest.DeviceNetworkEntity.Platform::class.java,
            emptySet<Annotation>(),
            "platform"
        )
        this.versionAdapter = moshi.adapter(String::class.java, emptySet<Annotation>(), "version")
    }

    override fun fromJson(reader: JsonReader): UnauthorizedSessionRequest.DeviceNetworkEntity? {
        reader.beginObject()
        var platform: UnauthorizedSessionRequest.DeviceNetworkEntity.Platform? = null
        var version: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a present key fails at once with unexpectedNull. An absent
                    // key fails later with missingProperty. Both cases throw.
                    platform = this.platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "platform",
                        "platform",
                        reader
                    )
                }
                1 -> {
                    version = this.versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version",
                        "platform_version",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Example: {"platform_version":"14"} alone reaches here with platform still null, so
        // missingProperty is thrown naming platform.
        return UnauthorizedSessionRequest.DeviceNetworkEntity(
            platform ?: throw Util.missingProperty("platform", "platform", reader),
            version ?: throw Util.missingProperty("version", "platform_version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, deviceNetworkEntity: UnauthorizedSessionRequest.DeviceNetworkEntity?) {
        // Null values are rejected, so a caller that may hold null must use this adapter's
        // nullSafe() wrapper.
        if (deviceNetworkEntity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        this.platformAdapter.toJson(writer, deviceNetworkEntity.platform)
        writer.name("platform_version")
        this.versionAdapter.toJson(writer, deviceNetworkEntity.version)
        writer.endObject()
    }

    override fun toString(): String {
        // 62 is only a starting capacity, and the builder grows if the text is longer.
        val sb = StringBuilder(62)
        sb.append("GeneratedJsonAdapter(")
        sb.append("UnauthorizedSessionRequest.DeviceNetworkEntity")
        sb.append(')')
        return sb.toString()
    }
}
