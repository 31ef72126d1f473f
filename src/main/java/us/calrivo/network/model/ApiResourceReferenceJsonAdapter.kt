/*
 * Maps ApiResourceReference to and from a JSON object in which only resource_id is required. The
 * type goes through Moshi's adapter for the enum, and the id goes through a String adapter whose
 * null result is rejected. The url and the title share one nullable String adapter. fromJson fills
 * locals in one pass, skipping unknown keys, and checks the id only after the object closes.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiResourceReferenceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiResourceReference>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("resource_type", "resource_id", "resource_url", "resource_title")

  private val typeAdapter: JsonAdapter<ApiResourceReference.Type> =
      moshi.adapter(ApiResourceReference.Type::class.java, emptySet(), "resourceType")

  private val resourceIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "resourceId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "resourceUrl")

  override fun fromJson(reader: JsonReader): ApiResourceReference {
    var type: ApiResourceReference.Type? = null
    var resourceId: String? = null
    var resourceUrl: String? = null
    var resourceTitle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check, so a JSON null or an absent resource_type leaves type null,
        // which the constructor accepts.
        0 -> type = typeAdapter.fromJson(reader)
        1 -> resourceId = resourceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "resourceId", "resource_id", reader)
        // The url and the title share one adapter; a null or missing value stays null.
        2 -> resourceUrl = nullableStringAdapter.fromJson(reader)
        3 -> resourceTitle = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only resourceId can make construction fail; e.g. {"resource_type":"user","resource_id":"7"}
    // yields USER, "7", null, null.
    return ApiResourceReference(
        type,
        resourceId ?: throw Util.missingProperty("resourceId", "resource_id", reader),
        resourceUrl,
        resourceTitle
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiResourceReference?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resource_type")
    // Null fields are still written through these name calls; the writer's serializeNulls setting
    // decides whether they appear as null or are dropped.
    typeAdapter.toJson(writer, value.resourceType)
    writer.name("resource_id")
    resourceIdAdapter.toJson(writer, value.resourceId)
    writer.name("resource_url")
    nullableStringAdapter.toJson(writer, value.resourceUrl)
    writer.name("resource_title")
    nullableStringAdapter.toJson(writer, value.resourceTitle)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiResourceReference)"
}
