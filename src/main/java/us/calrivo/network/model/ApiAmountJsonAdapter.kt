/*
 * Converts ApiAmount to and from a JSON object with an amount and a currency. The amount is read
 * through a BigDecimal adapter but stored as its plain decimal text. fromJson walks the keys once
 * into local slots and checks that both fields are present; toJson writes both keys back in a
 * fixed order.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class ApiAmountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiAmount>() {
  /**
   * Index order here drives the when branches in fromJson: amount is 0 and currency is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "currency")

  private val amountAdapter: JsonAdapter<BigDecimal> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "amount")

  private val currencyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  override fun fromJson(reader: JsonReader): ApiAmount {
    var amount: BigDecimal? = null
    var currency: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amount = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
            reader)
        1 -> currency = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // toPlainString avoids exponent notation, so a BigDecimal of 1.5E+3 becomes the text 1500, and
    // 12.50 keeps its trailing zero as 12.50.
    return ApiAmount(
        amount?.toPlainString() ?: throw Util.missingProperty("amount", "amount", reader),
        currency ?: throw Util.missingProperty("currency", "currency", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiAmount?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    // The stored text is parsed back to a BigDecimal, so an amount string that is not a number
    // throws NumberFormatException here.
    amountAdapter.toJson(writer, value.amount.toBigDecimal())
    writer.name("currency")
    currencyAdapter.toJson(writer, value.currency)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiAmount)"
}
