/*
 * Reads and writes the counters object nested in media JSON, with four non-null Long counts that
 * share one delegate adapter. fromJson accepts the keys in any order, ignores unknown ones, and
 * requires all four to be present and non-null. toJson always writes all four keys in a fixed
 * order.
 */
package us.calrivo.network.model.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import us.calrivo.network.model.media.ApiMedia.ApiMediaCounters

/**
 * JsonAdapter for [ApiMedia.ApiMediaCounters].
 */
class ApiMedia_ApiMediaCountersJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiMediaCounters>() {
  /**
   * The index of each key here must match the when branches in fromJson. Appending a key requires
   * a new branch with its index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reposts",
      "likes", "comments", "views")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "reposts")

  /**
   * For example, {"likes":3,"views":10,"reposts":0,"comments":1,"extra":true} yields reposts 0,
   * likes 3, comments 1 and views 10, and the extra key is skipped. Dropping "views" makes the
   * call throw missingProperty after endObject.
   */
  override fun fromJson(reader: JsonReader): ApiMediaCounters {
    var reposts: Long? = null
    var likes: Long? = null
    var comments: Long? = null
    var views: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for any count fails immediately with unexpectedNull, naming the
        // property and its JSON key.
        0 -> reposts = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reposts", "reposts", reader)
        1 -> likes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "likes", "likes", reader)
        2 -> comments = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("comments", "comments", reader)
        3 -> views = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "views", "views", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing counts are checked in argument order, so reposts is reported before likes, comments
    // and views.
    return ApiMediaCounters(
        reposts = reposts ?: throw Util.missingProperty("reposts", "reposts",
            reader),
        likes = likes ?: throw Util.missingProperty("likes", "likes", reader),
        comments = comments ?: throw Util.missingProperty("comments",
            "comments", reader),
        views = views ?: throw Util.missingProperty("views", "views", reader)
    )
  }

  /**
   * A null value is rejected; wrap the adapter with nullSafe() to write null.
   */
  override fun toJson(writer: JsonWriter, value_: ApiMediaCounters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to " +
          "write nullable values.")
    }
    writer.beginObject()
    writer.name("reposts")
    longAdapter.toJson(writer, value_.reposts)
    writer.name("likes")
    longAdapter.toJson(writer, value_.likes)
    writer.name("comments")
    longAdapter.toJson(writer, value_.comments)
    writer.name("views")
    longAdapter.toJson(writer, value_.views)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiMedia.ApiMediaCounters)"
}
