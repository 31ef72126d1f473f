/*
 * Serializable API form of the banner-finished reason, with wire names set by SerialName and a
 * companion mapper from the domain enum.
 */
package us.calrivo.bto.data.model.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity

@Serializable
enum class ViewBannerFinishedReasonRequest {
    @SerialName(value = "banner_ended") BANNER_ENDED,
    @SerialName(value = "cross_pressed") CROSS_PRESSED,
    @SerialName(value = "redirected") REDIRECTED;

    companion object {
        fun mapFromDomain(model: ViewBannerFinishedReasonEntity): ViewBannerFinishedReasonRequest {
            // The when must cover every domain value, so a new reason fails compilation until it
            // is mapped; TIMER_FINISHED is sent as banner_ended.
            return when(model) {
                ViewBannerFinishedReasonEntity.TIMER_FINISHED -> BANNER_ENDED
                ViewBannerFinishedReasonEntity.CROSS_PRESSED -> CROSS_PRESSED
                ViewBannerFinishedReasonEntity.REDIRECTED -> REDIRECTED
            }
        }
    }
}
