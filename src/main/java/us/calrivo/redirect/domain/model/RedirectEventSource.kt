/*
 * Names the three sources a redirect event can come from.
 */
package us.calrivo.redirect.domain.model

enum class RedirectEventSource {
    RECOMMENDATIONS,
    MY_USER_PROFILE,
    BTO
}
