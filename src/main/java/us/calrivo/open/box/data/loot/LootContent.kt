/*
 * Serializable loot content, with the type kept on each subclass.
 */
package us.calrivo.open.box.data.loot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class LootContent {
    abstract val type: LootType

    @Serializable
    data class Token(
        override val type: LootType,
        @SerialName("object") val lootTokenObject: LootTokenObject,
    ) : LootContent()
}
