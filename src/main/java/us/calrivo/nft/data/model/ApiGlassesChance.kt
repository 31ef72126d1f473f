/*
 * Serializable wrapper holding the list of glasses entries paired with chance values.
 */
package us.calrivo.nft.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ApiGlassesChance(
    val items: List<GlassesChanceObject>,
)
