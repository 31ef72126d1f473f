/*
 * Serializable token entry of asset, image and amount, with amount kept as text.
 */
package us.calrivo.open.box.data.loot

import kotlinx.serialization.Serializable

@Serializable
data class LootTokenObject(
    val asset: String,
    val image: String,
    val amount: String,
)
