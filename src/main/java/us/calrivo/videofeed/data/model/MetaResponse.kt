/*
 * Wraps the required JSON "description" value, decoded as an ExchangedTextResponse.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MetaResponse(
    val description: ExchangedTextResponse,
)
