/*
 * Converts social networks from their wire form to the domain form. Decoding goes through the
 * fallback serializer below, so a network name not listed here becomes UNKNOWN instead of failing,
 * and toEntity then refuses that value.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable
import serializers.EnumFallbackSerializer
import us.calrivo.entity.exceptions.InvalidBranchException

@Serializable(LoyaltySocialNetworkSerializer::class)
enum class LoyaltySocialNetwork {
    INSTAGRAM,
    TWITTER,
    TIKTOK,
    UNKNOWN,
    ;

    fun toEntity(): us.calrivo.loyalty.program.domain.entity.LoyaltySocialNetwork {
        return when (this) {
            INSTAGRAM -> us.calrivo.loyalty.program.domain.entity.LoyaltySocialNetwork.INSTAGRAM
            TWITTER -> us.calrivo.loyalty.program.domain.entity.LoyaltySocialNetwork.TWITTER
            TIKTOK -> us.calrivo.loyalty.program.domain.entity.LoyaltySocialNetwork.TIKTOK
            // UNKNOWN has no domain counterpart, so callers must filter it out or catch this
            // exception before converting a decoded value.
            UNKNOWN -> throw InvalidBranchException()
        }
    }
}

/** Networks this client does not list decode to UNKNOWN. */
object LoyaltySocialNetworkSerializer : EnumFallbackSerializer<LoyaltySocialNetwork>(
    "LoyaltySocialNetwork", LoyaltySocialNetwork.values(), LoyaltySocialNetwork.UNKNOWN
)
