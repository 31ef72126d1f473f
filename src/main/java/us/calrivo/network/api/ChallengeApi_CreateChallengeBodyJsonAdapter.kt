/*
 * Converts the create-challenge request body between JSON and CreateChallengeBody, mapping each
 * JSON key to a property through the options table. fromJson walks the object once and routes each
 * known key, by its index in that table, to a delegate adapter that Moshi resolves at
 * construction. It builds the body only after the object closes. toJson writes all six keys in a
 * fixed order. Title and reward are required, while description, location, duration and card_id
 * may be absent or null.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.network.api.ChallengeApi.CreateChallengeBody
import us.calrivo.network.model.ApiAmount

/**
 * Generated JSON adapter
 * for [ChallengeApi.CreateChallengeBody].
 */
class ChallengeApi_CreateChallengeBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateChallengeBody>() {
  /**
   * Order matters: selectName returns the position in this list, so index 0 is challenge_title and
   * 5 is card_id, and the when branches in fromJson must keep the same numbering.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("challenge_title",
      "challenge_description",
      "location",
      "duration",
      "reward",
      "card_id")

  private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by challenge_description and card_id, since both are nullable strings.
   */
  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val locationAdapter: JsonAdapter<ChallengeApi.CreateChallengeBody.Location> =
      moshi.adapter(ChallengeApi.CreateChallengeBody.Location::class.java, emptySet(), "location")

  private val durationAdapter: JsonAdapter<ChallengeApi.CreateChallengeBody.Duration> =
      moshi.adapter(ChallengeApi.CreateChallengeBody.Duration::class.java, emptySet(), "duration")

  private val rewardAdapter: JsonAdapter<ApiAmount> = moshi.adapter(ApiAmount::class.java,
      emptySet(), "reward")


  /**
   * If a key repeats, the later value overwrites the earlier one. Required fields are checked
   * twice: a title or reward that is present but null throws as soon as it is read, while an
   * absent one throws only after endObject.
   */
  override fun fromJson(reader: JsonReader): CreateChallengeBody {
    var name: String? = null
    var description: String? = null
    var location: ChallengeApi.CreateChallengeBody.Location? = null
    var duration: ChallengeApi.CreateChallengeBody.Duration? = null
    var reward: ApiAmount? = null
    var cardId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
              "challenge_title", reader)
        1 -> description = descriptionAdapter.fromJson(reader)
        2 -> location = locationAdapter.fromJson(reader)
        3 -> duration = durationAdapter.fromJson(reader)
        4 -> reward = rewardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reward",
              "reward", reader)
        // card_id goes through the nullable description adapter, so an explicit null leaves cardId
        // null rather than failing.
        5 -> cardId = descriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateChallengeBody(
        name = name ?: throw Util.missingProperty("name", "challenge_title", reader),
        description = description,
        location = location,
        duration = duration,
        reward = reward ?: throw Util.missingProperty("reward", "reward", reader),
        cardId = cardId)
  }

  override fun toJson(writer: JsonWriter, value: CreateChallengeBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, and the nullable fields are passed
    // through even when null.
    writer.beginObject()
    writer.name("challenge_title")
    titleAdapter.toJson(writer, value.name)
    writer.name("challenge_description")
    descriptionAdapter.toJson(writer, value.description)
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.name("duration")
    durationAdapter.toJson(writer, value.duration)
    writer.name("reward")
    rewardAdapter.toJson(writer, value.reward)
    writer.name("card_id")
    descriptionAdapter.toJson(writer, value.cardId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeApi.CreateChallengeBody)"
}
