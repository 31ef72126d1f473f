/*
 * A parent-data modifier that sets a child's cross-axis alignment from a Compose vertical
 * alignment. It reuses existing RowColumnParentData or creates a default one. Equality and hash
 * depend only on the vertical alignment.
 */
package ui.layout2

import androidx.compose.ui.unit.Density
import androidx.compose.ui.Alignment as AlignmentVertical
import androidx.compose.ui.layout.ParentDataModifier as SpacerComposable
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo

class VerticalAlignModifier(
    val vertical: AlignmentVertical.Vertical,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), SpacerComposable {

    override fun Density.modifyParentData(parentData: Any?): Any {
        // Parent data of any other type is dropped and replaced by defaults: weight 0, fill true.
        return ((parentData as? RowColumnParentData) ?: RowColumnParentData()).apply {
            crossAxisAlignment = VerticalAlignment.vertical(vertical)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? VerticalAlignModifier ?: return false
        return vertical == otherModifier.vertical
    }

    override fun hashCode(): Int = vertical.hashCode()

    override fun toString(): String = "VerticalAlignModifier(vertical=$vertical)"
}
