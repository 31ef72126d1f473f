package ui.expandablesection

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember

@Composable
fun ExpandableList(items: List<ExpandableSectionUiEntity<@Composable () -> Unit>>) {
    // The map is built once from the first items.size, so sections added later have no entry and
    // fall back to expanded.
    val isExpandedMap = remember { 
        mutableStateMapOf<Int, Boolean>().apply { 
            // Init the map with all sections collapsed
            putAll(
                List(items.size) { index ->
                    index to false // index to isExpanded
                }.toMap() // convert to map and insert into map
            ) } }
// Render the list of expandable sections
    LazyColumn{
        // Header and children are separate lazy items, so collapsing a section drops only its
        // child items.
        items.forEachIndexed { index, section -> // Render each section
            val isExpanded = isExpandedMap[index] ?: true // sections missing from the map are shown expanded
            item {
                showSectionHeader(
                    text = section.headerText,
                    expanded = isExpanded, // Pass the current expanded state
                    onHeaderClicked = { // Toggle the section state on header click
                        isExpandedMap[index] = !(isExpandedMap[index] ?: true)
                    }
                ) // Render the header
            }
            // Collapsed sections emit no child items at all.
            if (isExpanded) {
                items(section.items.size) { itemIndex ->
                    section.items[itemIndex]() // Render the items under the section
                }
            }
        }
    }
}
