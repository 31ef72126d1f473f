/*
 * Converts the request for a filtered, sorted page of challenges. fromJson reads "filter" into
 * status, "sort" into sort and "page_token" into pageToken, delegating the two nested objects to
 * their own adapters looked up from Moshi, and skips unknown keys. Every field is optional, so an
 * empty object {} yields a request with all three null. toJson writes the keys in the same order.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import us.calrivo.network.api.ChallengeApi.FilteredChallengesRequest
import us.calrivo.network.api.ChallengeApi.SortTypeNetworkEntity
import us.calrivo.network.api.ChallengeApi.StatusFilterNetworkEntity

/**
 * Generated JSON adapter
 * for [ChallengeApi.FilteredChallengesRequest].
 */
class ChallengeApi_FilteredChallengesRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FilteredChallengesRequest>() {
  /**
   * "filter" is stored in the status property. selectName returns 0, 1 or 2 by position here, or
   * -1 for any other name.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("filter", "sort", "page_token")

  private val statusAdapter: JsonAdapter<StatusFilterNetworkEntity> =
      moshi.adapter(StatusFilterNetworkEntity::class.java, emptySet(), "status")

  private val sortAdapter: JsonAdapter<SortTypeNetworkEntity> =
      moshi.adapter(SortTypeNetworkEntity::class.java, emptySet(), "sort")

  private val pageTokenAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "pageToken")


  override fun fromJson(reader: JsonReader): FilteredChallengesRequest {
    var status: StatusFilterNetworkEntity? = null
    var sort: SortTypeNetworkEntity? = null
    var pageToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader)
        1 -> sort = sortAdapter.fromJson(reader)
        2 -> pageToken = pageTokenAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FilteredChallengesRequest(
        status = status,
        sort = sort,
        pageToken = pageToken)
  }

  override fun toJson(writer: JsonWriter, value: FilteredChallengesRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is named even when its value is null. With the writer's default settings, Moshi
    // drops a key whose value is null, so an unset pageToken does not appear in the output.
    writer.beginObject()
    writer.name("filter")
    statusAdapter.toJson(writer, value.status)
    writer.name("sort")
    sortAdapter.toJson(writer, value.sort)
    writer.name("page_token")
    pageTokenAdapter.toJson(writer, value.pageToken)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeApi.FilteredChallengesRequest)"
}
