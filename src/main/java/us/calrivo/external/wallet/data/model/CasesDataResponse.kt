/*
 * Response model whose cases list kotlinx.serialization decodes into CaseObject entries.
 */
package us.calrivo.external.wallet.data.model

import kotlinx.serialization.Serializable
import us.calrivo.network.model.nft.CaseObject

@Serializable
data class CasesDataResponse(
    val cases: List<CaseObject>
)
