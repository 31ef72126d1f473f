/*
 * Reads and writes ApiCategory as a JSON object with three required string fields: category_id,
 * category_name and category_icon. One String adapter serves all three. fromJson collects each
 * field into a nullable local and skips unknown keys, then builds the object only after the
 * closing brace, once every field has been seen.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiCategory>() {
  /**
   * Positions 0, 1 and 2 must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category_id", "category_name",
      "category_icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryId")

  override fun fromJson(reader: JsonReader): ApiCategory {
    var categoryId: String? = null
    var categoryName: String? = null
    var categoryIcon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any field fails at once, with its path, instead of waiting for
        // the end of the object.
        0 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
            "category_id", reader)
        1 -> categoryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "categoryName", "category_name", reader)
        2 -> categoryIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "categoryIcon", "category_icon", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails here, after endObject, naming both the Kotlin property and
    // the JSON key; a repeated key keeps its last value.
    return ApiCategory(
        categoryId ?: throw Util.missingProperty("categoryId", "category_id", reader),
        categoryName ?: throw Util.missingProperty("categoryName", "category_name", reader),
        categoryIcon ?: throw Util.missingProperty("categoryIcon", "category_icon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiCategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category_id")
    stringAdapter.toJson(writer, value.categoryId)
    writer.name("category_name")
    stringAdapter.toJson(writer, value.categoryName)
    writer.name("category_icon")
    stringAdapter.toJson(writer, value.categoryIcon)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiCategory)"
}
