package us.calrivo.redirect.data.model.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The batch of pending redirect clicks sent in one call.
 */
@Serializable
data class TrackRedirectRequest(
    @SerialName("redirects") val redirects: List<RedirectRequest>,
)
