/*
 * Serializable entry combining one GlassesChance with its Float chance value.
 */
package us.calrivo.nft.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GlassesChanceObject(
    val glasses: GlassesChance,
    val chance: Float,
)
