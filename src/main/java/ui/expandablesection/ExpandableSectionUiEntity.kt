/*
 * Holds a section's header title and the list of items it contains.
 */
package ui.expandablesection

import java.util.ArrayList

data class ExpandableSectionUiEntity<T>(
    val headerText: String,
    val items: ArrayList<T>
)
