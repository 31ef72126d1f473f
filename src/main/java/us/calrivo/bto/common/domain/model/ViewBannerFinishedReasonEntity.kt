/*
 * Domain-side reasons a banner view ended: timer, cross, or redirect.
 */
package us.calrivo.bto.common.domain.model

enum class ViewBannerFinishedReasonEntity {
    TIMER_FINISHED,
    CROSS_PRESSED,
    REDIRECTED,
}
