/*
 * Mirrors the domain InnerCoin as a serializable request enum, and toEntity and the companion
 * invoke convert between the two one to one.
 */
package us.calrivo.network.model.ido

import kotlinx.serialization.Serializable
import us.calrivo.cheelee.domain.entity.InnerCoin

@Serializable
enum class InnerCoinRequest {
    LEE,
    USDT,
    CHEEL;

    fun toEntity(): InnerCoin {
        return when (this) {
            LEE -> InnerCoin.LEE
            USDT -> InnerCoin.USDT
            CHEEL -> InnerCoin.CHEEL
        }
    }

    companion object {

        /**
         * Lets callers write InnerCoinRequest(coin); the when has no else branch, so every coin
         * needs its own branch.
         */
        operator fun invoke(innerCoin: InnerCoin): InnerCoinRequest {
            return when (innerCoin) {
                InnerCoin.LEE -> LEE
                InnerCoin.CHEEL -> CHEEL
                InnerCoin.USDT -> USDT
            }
        }
    }
}
