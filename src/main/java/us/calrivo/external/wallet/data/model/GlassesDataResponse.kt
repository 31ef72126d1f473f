/*
 * Response model whose glasses list kotlinx.serialization decodes into GlassesObject entries.
 */
package us.calrivo.external.wallet.data.model

import kotlinx.serialization.Serializable
import us.calrivo.network.model.nft.GlassesObject

@Serializable
data class GlassesDataResponse(
    val glasses: List<GlassesObject>
)
