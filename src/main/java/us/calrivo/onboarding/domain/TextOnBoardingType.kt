/*
 * Onboarding text page types, ordered from first page to last.
 */
package us.calrivo.onboarding.domain

enum class TextOnBoardingType {
    NftGlasses, // first
    Market,
    CreateWallet, // wallet
    MediaFeed,
    Parameters, // last
}
