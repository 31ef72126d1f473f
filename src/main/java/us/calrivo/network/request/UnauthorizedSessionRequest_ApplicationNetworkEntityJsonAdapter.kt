/*
 * Converts the application block of an unauthorized session request between JSON and
 * ApplicationNetworkEntity. The init block builds a key table and two adapters once. fromJson
 * matches each key to a table index and keeps its value in a local. It checks for app_name,
 * app_version and app_build only after the object closes. toJson writes all four keys in a fixed
 * order.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnauthorizedSessionRequest_ApplicationNetworkEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UnauthorizedSessionRequest.ApplicationNetworkEntity>() {
    val options: JsonReader.Options
    val stringAdapter: JsonAdapter<String?>
    val intAdapter: JsonAdapter<Int>

    init {
        // selectName returns positions in this list, so 0 is app_name and 3 is app_type.
        // Reordering these keys without renumbering the fromJson branches would store values in
        // the wrong fields.
        this.options = JsonReader.Options.of("app_name", "app_version", "app_build", "app_type")
        // One String adapter serves app_name, app_version and app_type. The last argument only
        // labels Moshi's lookup errors and is not a JSON key.
        this.stringAdapter = moshi.adapter(String::class.java, emptySet<Annotation>(), "name")
        this.intAdapter = moshi.adapter<Int>(Int::class.java, emptySet<Annotation>(), "build")
    }

    override fun fromJson(reader: JsonReader): UnauthorizedSessionRequest.ApplicationNetworkEntity? {
        reader.beginObject()
        var name: String? = null
        var version: String? = null
        var build: Int? = null
        var appType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // app_type has no null check, so a JSON null or a missing key both leave appType
                // null.
                3 -> appType = this.stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is consumed together with its value, so the reader stays
                    // lined up on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats, the later value overwrites the earlier one.
                    name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "app_name",
                        reader
                    )
                }
                1 -> {
                    version = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version",
                        "app_version",
                        reader
                    )
                }
                2 -> {
                    build = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "build",
                        "app_build",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Required keys are checked here rather than in the loop, so key order in the input does
        // not matter. For example, {"app_version":"1","app_name":"a"} fails only now, on the
        // missing app_build.
        return UnauthorizedSessionRequest.ApplicationNetworkEntity(
            name ?: throw Util.missingProperty("name", "app_name", reader),
            version ?: throw Util.missingProperty("version", "app_version", reader),
            build ?: throw Util.missingProperty("build", "app_build", reader),
            appType
        )
    }

    override fun toJson(writer: JsonWriter, applicationNetworkEntity: UnauthorizedSessionRequest.ApplicationNetworkEntity?) {
        if (applicationNetworkEntity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_name")
        this.stringAdapter.toJson(writer, applicationNetworkEntity.name)
        writer.name("app_version")
        this.stringAdapter.toJson(writer, applicationNetworkEntity.version)
        writer.name("app_build")
        this.intAdapter.toJson(writer, applicationNetworkEntity.build)
        writer.name("app_type")
        this.stringAdapter.toJson(writer, applicationNetworkEntity.appType)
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
