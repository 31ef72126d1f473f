/*
 * Serializable model of one currency pair, where the snake_case keys base_currency and
 * quote_currency map to camelCase properties and quotation keeps its own name.
 */
package us.calrivo.exchange.rates.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.external.coin.ExternalCoin

@Serializable
internal data class CurrencyPairResponse(
    @SerialName("base_currency")  val baseCurrency: ExternalCoin,
    @SerialName("quote_currency")  val quoteCurrency: QuoteCurrencyResponse,
    val quotation: Double
)
