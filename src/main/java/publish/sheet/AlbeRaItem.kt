/*
 * Describes one row of the publish sheet: an icon id, a text id and the action run on click.
 */
package publish.sheet

import kotlin.Unit

data class AlbeRaItem(
    val iconId: Int,
    val textId: Int,
    val onClick: () -> Unit,
)
