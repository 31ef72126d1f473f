/*
 * Serializable loot kinds; TOKEN is the only constant, serialized by its name.
 */
package us.calrivo.open.box.data.loot

import kotlinx.serialization.Serializable

@Serializable
enum class LootType {
    TOKEN;
}
