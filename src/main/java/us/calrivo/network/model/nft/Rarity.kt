/*
 * Network rarity levels, decoded from lowercase JSON names. mapToDomain turns each one into the
 * domain rarity of the same name.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.cheelee.domain.entity.Rarity as DomainRarity

@Serializable
enum class Rarity {
    @SerialName("starting")
    STARTING,

    @SerialName("smart")
    SMART,

    @SerialName("simple")
    SIMPLE,

    @SerialName("rare")
    RARE,

    @SerialName("unique")
    UNIQUE,

    @SerialName("epic")
    EPIC,

    @SerialName("legendary")
    LEGENDARY;

    /**
     * Because this when is exhaustive, any new constant needs a domain branch here or the code
     * will not compile.
     */
    fun mapToDomain(): DomainRarity {
        return when (this) {
            STARTING -> DomainRarity.STARTING
            SMART -> DomainRarity.SMART
            SIMPLE -> DomainRarity.SIMPLE
            RARE -> DomainRarity.RARE
            UNIQUE -> DomainRarity.UNIQUE
            EPIC -> DomainRarity.EPIC
            LEGENDARY -> DomainRarity.LEGENDARY
        }
    }
}
