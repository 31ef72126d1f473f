package us.calrivo.nft.data.model

import kotlinx.serialization.Serializable

/** Request body that selects a strategy. */
@Serializable
data class SetStrategyBody(
    val strategy: String,
)
