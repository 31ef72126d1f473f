/*
 * Serializable wrapper whose items field holds a list of CurrencyPairResponse entries.
 */
package us.calrivo.exchange.rates.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class CurrentPairListResponse (
    val items: List<CurrencyPairResponse>
)
