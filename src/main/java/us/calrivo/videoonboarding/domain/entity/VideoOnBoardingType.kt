/*
 * Three constants naming the video onboarding variants; declaration order fixes each ordinal.
 */
package us.calrivo.videoonboarding.domain.entity

enum class VideoOnBoardingType {
    FIRST_CASE,
    NFT_INFO,
    NFT_OPEN
}
