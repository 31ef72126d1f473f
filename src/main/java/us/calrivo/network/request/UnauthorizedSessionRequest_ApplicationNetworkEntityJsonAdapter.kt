package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ApplicationNetworkEntity as a JSON object with keys app_name, app_version and
 * app_build; all three are required on read.
 */
class UnauthorizedSessionRequest_ApplicationNetworkEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UnauthorizedSessionRequest.ApplicationNetworkEntity>() {
    val options: JsonReader.Options
    val stringAdapter: JsonAdapter<String?>
    val intAdapter: JsonAdapter<Int>

    init {
        // The order of these names fixes the indices 0, 1 and 2 that selectName returns in
        // fromJson, so reordering them needs the when branches changed too.
        val of: JsonReader.Options = JsonReader.Options.of("app_name", "app_version", "app_build", "app_type")
        // One String adapter serves both app_name and app_version; a JSON null for either is
        // rejected in fromJson rather than passed through.
        val adapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "name")
        val adapter2: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet<Annotation>(), "build")
        this.options = of
        this.stringAdapter = adapter
        this.intAdapter = adapter2
    }

    override fun fromJson(reader: JsonReader): UnauthorizedSessionRequest.ApplicationNetworkEntity? {
        reader.beginObject()
        var string: String? = null
        var string2: String? = null
        var intValue: Int? = null
        var appType: String? = null
        // Keys may arrive in any order; a repeated key overwrites the earlier value, so the last
        // occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                3 -> appType = this.stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    string = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "app_name",
                        reader
                    )
                }
                1 -> {
                    string2 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version",
                        "app_version",
                        reader
                    )
                }
                2 -> {
                    intValue = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "build",
                        "app_build",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // The checks run only after the whole object is consumed, so a missing key is reported
        // only once the closing brace has been read.
        return UnauthorizedSessionRequest.ApplicationNetworkEntity(
            string ?: throw Util.missingProperty("name", "app_name", reader),
            string2 ?: throw Util.missingProperty("version", "app_version", reader),
            intValue ?: throw Util.missingProperty("build", "app_build", reader),
            appType
        )
    }

    override fun toJson(writer: JsonWriter, applicationNetworkEntity: UnauthorizedSessionRequest.ApplicationNetworkEntity?) {
        var nameVar = applicationNetworkEntity
        if (nameVar == null) {
            // A null entity is rejected here instead of being written as JSON null; nullSafe() is
            // the way to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_name")
        this.stringAdapter.toJson(writer, nameVar.name)
        writer.name("app_version")
        this.stringAdapter.toJson(writer, nameVar.version)
        writer.name("app_build")
        this.intAdapter.toJson(writer, nameVar.build)
        writer.name("app_type")
        this.stringAdapter.toJson(writer, nameVar.appType)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(66)
        sb.append("GeneratedJsonAdapter(")
        sb.append("UnauthorizedSessionRequest.ApplicationNetworkEntity")
        sb.append(')')
        return sb.toString()
    }
}
