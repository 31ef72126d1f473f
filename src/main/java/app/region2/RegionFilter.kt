/*
 * Narrows regions to those whose name contains the search text, ignoring case, with the selected
 * region placed first.
 */
package app.region2

import app.region.RegionEntity

/** Filters the region list by the search text. */
class RegionFilter {
fun filterRegions(
    text: String,
    regions: List<RegionEntity>,
    selected: RegionEntity?,
): List<RegionEntity> {
    if (text.isEmpty()) return regions
    val result = regions.filter { it.name.contains(text, ignoreCase = true) }.toMutableList()
    // The selected region goes to index 0 even when its name does not match, but an empty text
    // returns the list untouched.
    selected?.let {
        if (result.contains(it)) {
            result.remove(it)
        }
        result.add(0, it)
    }
    return result.toList()
}
}
