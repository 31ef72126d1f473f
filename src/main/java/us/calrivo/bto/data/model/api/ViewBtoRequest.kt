/*
 * Serializable request body holding the list of banner view requests.
 */
package us.calrivo.bto.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ViewBtoRequest(
    val views: List<ViewBtoBannerRequest>
)
