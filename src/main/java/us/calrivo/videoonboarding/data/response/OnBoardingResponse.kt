/*
 * Serializable pairing of decoded onboarding videos with the type decoded from anchor.
 */
package us.calrivo.videoonboarding.data.response

import kotlinx.serialization.Serializable

@Serializable
internal data class OnBoardingResponse(
    val videos: List<VideoOnBoardingResponse>,
    val anchor: VideoOnBoardingTypeResponse
)
