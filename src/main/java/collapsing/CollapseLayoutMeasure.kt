/*
 * Measures three subcomposed slots in order (header, a middle block from EditProfileScreenHolder,
 * then content), derives the scroll limits from their heights, and hands placement to
 * CollapsePlacement. Each measure pass writes these limits into the shared ScrollHolder.
 */
package collapsing

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import editprofile.ui.EditProfileScreenHolder

class CollapseLayoutMeasure(private val scrollOffset: Int, private val topPadding: Int, private val state: ScrollHolder, private val header: @Composable () -> Unit, private val content: @Composable () -> Unit) : Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {

    override fun invoke(subcomposeMeasureScope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        val headerMeasurables = subcomposeMeasureScope.subcompose("header", header)
        // minHeight 0 lets each header child take its natural height; headerHeight is the tallest
        // child, or 0 when the slot emits nothing.
        val headerPlaceables = headerMeasurables.map { it.measure(constraints.copy(minHeight = 0)) }
        val headerHeight = headerPlaceables.maxOfOrNull { it.height } ?: 0

        val midMeasurables = subcomposeMeasureScope.subcompose("midContent", EditProfileScreenHolder.Content)
        val midPlaceables = midMeasurables.map { it.measure(constraints.copy(minHeight = 0)) }
        val midHeight = midPlaceables.maxOfOrNull { it.height } ?: 0

        // Content is never taller than the space left below the collapsed toolbar
        val contentMeasurables = subcomposeMeasureScope.subcompose("content", content)
        // The height cap is the viewport minus scrollOffset. For example, a maxHeight of 2000 and
        // a scrollOffset of 300 cap the content at 1700.
        val contentPlaceables = contentMeasurables.map { it.measure(constraints.copy(minHeight = 0, maxHeight = constraints.maxHeight - scrollOffset)) }
        val contentHeight = contentPlaceables.maxOfOrNull { it.height } ?: 0

        // This is the distance the header can move up. For example, header 600, scrollOffset 300
        // and topPadding 48 give 252, so minScrollOffset becomes -252. A short header gives 0.
        val maxOffset = (headerHeight - scrollOffset - topPadding).coerceAtLeast(0)
        // This is how far the stacked slots overflow the viewport. For example, 600 + 400 + 1700 -
        // 2000 gives 700. When everything fits, the result is 0.
        val minOffset = (headerHeight + midHeight + contentHeight - constraints.maxHeight).coerceAtLeast(0)
        state.minScrollOffset.floatValue = -maxOffset.toFloat()
        state.maxContentScroll.intValue = minOffset

        return subcomposeMeasureScope.layout(constraints.maxWidth, constraints.maxHeight, placementBlock = CollapsePlacement(state, headerPlaceables, headerHeight, topPadding, midPlaceables, midHeight, scrollOffset, contentPlaceables))
    }
}
