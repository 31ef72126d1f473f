/*
 * Wire form of a redirect event's source, serialized as the SerialName strings and built from the
 * domain enum by mapFromDomain.
 */
package us.calrivo.redirect.data.model.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import us.calrivo.redirect.domain.model.RedirectEventSource

@Serializable
enum class RedirectEventSourceRequest {
    @SerialName("recommendations")
    RECOMMENDATIONS,

    @SerialName("my_user_profile")
    MY_USER_PROFILE,

    @SerialName("bto")
    BTO
    ;

    companion object {
        /**
         * As an expression, the when must cover every domain value, so a new one won't compile
         * until it is mapped here.
         */
        fun mapFromDomain(
            model: RedirectEventSource
        ) = when (model) {
            RedirectEventSource.RECOMMENDATIONS -> RECOMMENDATIONS
            RedirectEventSource.MY_USER_PROFILE -> MY_USER_PROFILE
            RedirectEventSource.BTO -> BTO
        }
    }
}
