/*
 * Lists the reasons a transfer-or-sell check can return, including NONE.
 */
package us.calrivo.nft.domain.entity

internal enum class NftTransferOrSellPossibilityError {
    NOT_ENOUGH_ENDURANCE,

    IN_MARKETPLACE,

    STARTING_RARITY,

    NONE,
}
