/*
 * Serializable wrapper decoding the top-level onboardings array into OnBoardingResponse items.
 */
package us.calrivo.videoonboarding.data.response

import kotlinx.serialization.Serializable

@Serializable
internal data class VideoOnBoardingListResponse(val onboardings: List<OnBoardingResponse>)
