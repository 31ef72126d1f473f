/*
 * Holds one region's id, its name and whether it is selected.
 */
package app.region

data class RegionEntity(
    val id: String,
    val name: String,
    val selected: Boolean
)
