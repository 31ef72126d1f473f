package collapsing

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import theme.AppTheme

/**
 * Collapsing header layout; minHeight and maxHeight default to theme values.
 */
@Composable
fun CollapseLayout(
    state: ScrollHolder,
    modifier: Modifier = Modifier,
    // The strip by which the content overlaps the header, and the collapsed bar's height.
    minHeight: Dp = AppTheme.dimensions.spacingLarge,
    maxHeight: Dp = AppTheme.dimensions.tabBarHeight,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // Scroll offset is the status bar inset plus maxHeight, rounded to whole pixels for the
    // measure policy.
    val scrollOffsetPx = WindowInsets.statusBars.getTop(density) + with(density) { maxHeight.roundToPx() }
    val topPaddingPx = with(density) { minHeight.roundToPx() }

    // The drag handler and nested scroll connection both feed the same state, so fling and
    // drag share one offset.
    val dragState = rememberDraggableState { delta -> state.dispatch(delta) }
    val gestureModifier = modifier
        .draggable(dragState, Orientation.Vertical)
        .nestedScroll(state.nestedScrollConnection)

    // The policy is rebuilt when state, any slot lambda, or either pixel value changes,
    // because all of them are captured in the policy.
    val measurePolicy = remember(state, header, content, scrollOffsetPx, topPaddingPx) {
        CollapseLayoutMeasure(scrollOffsetPx, topPaddingPx, state, header, content)
    }
    // The compiled form also logged recomposition reasons through a debug logger; that tooling is
    // not part of the layout and is left out.
    SubcomposeLayout(gestureModifier, measurePolicy)
}
