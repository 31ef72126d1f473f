/*
 * Decodes the JSON strategy names "stability", "mix" and "lucky" and maps each one-to-one onto the
 * domain EarnStrategy.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.cheelee.domain.entity.EarnStrategy

@Serializable
enum class StrategyResponse {
    @SerialName("stability") STABILITY,
    @SerialName("mix") MIX,
    @SerialName("lucky") LUCKY;

    /**
     * A new constant fails to compile until it is mapped here.
     */
    fun mapToDomain(): EarnStrategy = when (this) {
        STABILITY -> EarnStrategy.STABILITY
        MIX -> EarnStrategy.MIX
        LUCKY -> EarnStrategy.LUCKY
    }
}
