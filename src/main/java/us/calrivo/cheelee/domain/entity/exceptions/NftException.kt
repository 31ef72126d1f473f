/*
 * A closed family of NFT errors, each a singleton with no message or data, so callers can tell
 * them apart only by type. Because the class is sealed, a when over NftException can cover every
 * case without an else branch. Each object is created once, so its stack trace records where it
 * was first used, not each throw.
 */
package us.calrivo.cheelee.domain.entity.exceptions

sealed class NftException : RuntimeException() {
    object LimitExceededException : NftException()

    object UserBlockedException : NftException()

    object GlassesBlockedException : NftException()

    object CaseBlockedException : NftException()

    object AssetBlockedException : NftException()

    object CreateOfferException : NftException()

    object UpdateOfferPriceException : NftException()

    object NotEnoughTokensException : NftException()

    object CancelOfferException : NftException()

    object OfferNotExistException : NftException()

    object EnabledTwoFARequiredException : NftException()

    object InvalidPaymentMethodException : NftException()

    object GlassesLimitReachedError : NftException()

    object UnexpectedPriceException : NftException()

    object NotInMarketplaceException : NftException()

    object GlassesNotInWalletException : NftException()

    object GlassesZeroEnduranceException : NftException()

    object AssetNotFoundException : NftException()

    object NoPriceException : NftException()

    object PurchaseFromYourselfException : NftException()

    object OrderNotFound : NftException()
}
