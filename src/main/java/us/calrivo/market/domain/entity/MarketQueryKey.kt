/*
 * Enumerates two market query keys: rarity and ordering direction.
 */
package us.calrivo.market.domain.entity

enum class MarketQueryKey {
    RARITY,

    ORDER_BY;

    companion object
}
