/*
 * Converts ServerSettingsResponse to and from a JSON object with three required reward amounts and
 * an optional list of support channels. All three rewards go through one ApiAmount adapter
 * obtained from Moshi. The list goes through a List<SupportChannel> adapter built with
 * Types.newParameterizedType. fromJson fills locals in one pass, skipping unknown keys, then
 * checks the rewards after the object closes; toJson writes the four keys in the same order as the
 * options.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServerSettingsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServerSettingsResponse>() {
  /**
   * The when branches in fromJson use these positions, 0 to 3, so reordering the names means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default_fund_reward",
      "min_fund_reward", "max_fund_reward", "support_channel")

  private val amountAdapter: JsonAdapter<ApiAmount> = moshi.adapter(ApiAmount::class.java,
      emptySet(), "defaultFundReward")

  /**
   * The parameterized type keeps the element type, so each array entry is read as a SupportChannel
   * rather than as a generic map.
   */
  private val supportChannelsAdapter: JsonAdapter<List<ServerSettingsResponse.SupportChannel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ServerSettingsResponse.SupportChannel::class.java), emptySet(), "supportChannels")

  override fun fromJson(reader: JsonReader): ServerSettingsResponse {
    var defaultFundReward: ApiAmount? = null
    var minFundReward: ApiAmount? = null
    var maxFundReward: ApiAmount? = null
    var supportChannels: List<ServerSettingsResponse.SupportChannel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> defaultFundReward = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "defaultFundReward", "default_fund_reward", reader)
        1 -> minFundReward = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "minFundReward", "min_fund_reward", reader)
        2 -> maxFundReward = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "maxFundReward", "max_fund_reward", reader)
        // A null or absent support_channel leaves supportChannels null; an empty array gives an
        // empty list.
        3 -> supportChannels = supportChannelsAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Rewards are checked in argument order, so when the default and max rewards are both missing,
    // default_fund_reward is reported first.
    return ServerSettingsResponse(
        defaultFundReward ?: throw Util.missingProperty("defaultFundReward", "default_fund_reward",
            reader),
        minFundReward ?: throw Util.missingProperty("minFundReward", "min_fund_reward", reader),
        maxFundReward ?: throw Util.missingProperty("maxFundReward", "max_fund_reward", reader),
        supportChannels
    )
  }

  override fun toJson(writer: JsonWriter, value: ServerSettingsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default_fund_reward")
    amountAdapter.toJson(writer, value.defaultFundReward)
    writer.name("min_fund_reward")
    amountAdapter.toJson(writer, value.minFundReward)
    writer.name("max_fund_reward")
    amountAdapter.toJson(writer, value.maxFundReward)
    writer.name("support_channel")
    supportChannelsAdapter.toJson(writer, value.supportChannels)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ServerSettingsResponse)"
}
