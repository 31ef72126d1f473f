/*
 * Decodes onboarding type strings into a response enum and maps it to the domain
 * VideoOnBoardingType. Its serializer turns unlisted values into UNKNOWN so decoding succeeds, and
 * toEntity rejects that case later.
 */
package us.calrivo.videoonboarding.data.response

import kotlinx.serialization.Serializable
import serializers.EnumFallbackSerializer
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.videoonboarding.domain.entity.VideoOnBoardingType

/**
 * Decoding uses VideoOnBoardingTypeResponseSerializer rather than the default enum serializer.
 */
@Serializable(with = VideoOnBoardingTypeResponseSerializer::class)
internal enum class VideoOnBoardingTypeResponse {
    /**
     * UNKNOWN is the serializer's fallback and has no domain counterpart.
     */
    FIRST_CASE, NFT_INFO, NFT_OPEN, UNKNOWN;

    fun toEntity(): VideoOnBoardingType = when (this) {
        FIRST_CASE -> VideoOnBoardingType.FIRST_CASE
        NFT_INFO -> VideoOnBoardingType.NFT_INFO
        NFT_OPEN -> VideoOnBoardingType.NFT_OPEN
        // Throws whenever the server sent a type this enum does not list.
        UNKNOWN -> throw CommonException.SomethingWentWrongException()
    }
}

/** Onboarding types this client does not list decode to UNKNOWN. */
internal object VideoOnBoardingTypeResponseSerializer : EnumFallbackSerializer<VideoOnBoardingTypeResponse>(
    "VideoOnBoardingTypeResponse", VideoOnBoardingTypeResponse.values(), VideoOnBoardingTypeResponse.UNKNOWN
)
