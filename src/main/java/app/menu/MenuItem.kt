/*
 * Value describing one menu entry: an id plus icon and title resource ids.
 */
package app.menu

data class MenuItem(
    val id: String,
    val iconResId: Int,
    val titleId: Int
)
