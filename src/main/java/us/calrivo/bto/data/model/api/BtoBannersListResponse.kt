/*
 * Wraps the banner array found under the banners key of the JSON body.
 */
package us.calrivo.bto.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class BtoBannersListResponse(
    val banners: List<BtoBannerResponse>,
)
