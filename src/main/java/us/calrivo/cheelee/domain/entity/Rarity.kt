/*
 * Lists seven rarity levels and derives a display title from each name.
 */
package us.calrivo.cheelee.domain.entity

enum class Rarity {

    STARTING, SMART, SIMPLE, RARE, UNIQUE, EPIC, LEGENDARY;

    /**
     * Lowercases the name, then capitalises its first letter: LEGENDARY becomes "Legendary".
     */
    val title: String
        get() = this.name.lowercase().replaceFirstChar { it.titlecaseChar() }
}
