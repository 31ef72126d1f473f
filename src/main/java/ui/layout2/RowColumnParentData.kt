/*
 * Per-child layout data; only the cross-axis alignment can change after creation.
 */
package ui.layout2

internal data class RowColumnParentData(
    val weight: Float = 0f,
    val fill: Boolean = true,
    var crossAxisAlignment: VerticalAlignment? = null
)
