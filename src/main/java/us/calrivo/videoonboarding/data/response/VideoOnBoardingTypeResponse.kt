package us.calrivo.videoonboarding.data.response

import kotlinx.serialization.Serializable
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.videoonboarding.domain.entity.VideoOnBoardingType

/**
 * Decoding uses FilterLimitItem rather than the default enum serializer.
 */
@Serializable(with = FilterLimitItem::class)
internal enum class VideoOnBoardingTypeResponse {
    FIRST_CASE, NFT_INFO, NFT_OPEN, UNKNOWN;

    fun toEntity(): VideoOnBoardingType = when (this) {
        FIRST_CASE -> VideoOnBoardingType.FIRST_CASE
        NFT_INFO -> VideoOnBoardingType.NFT_INFO
        NFT_OPEN -> VideoOnBoardingType.NFT_OPEN
        // UNKNOWN has no domain counterpart, so mapping it throws.
        UNKNOWN -> throw CommonException.SomethingWentWrongException()
    }
}
