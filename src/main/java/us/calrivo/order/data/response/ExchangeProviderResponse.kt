/*
 * Serializable provider entry nested in an exchange offer, carrying only its name.
 */
package us.calrivo.order.data.response

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeProviderResponse(val name: String)
