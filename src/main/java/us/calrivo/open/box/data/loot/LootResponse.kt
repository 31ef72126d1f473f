/*
 * Holds an id, image string and LootContent, serializable through kotlinx.serialization.
 */
package us.calrivo.open.box.data.loot

import kotlinx.serialization.Serializable

@Serializable
data class LootResponse(
    val id: String,
    val image: String,
    val content: LootContent
)
