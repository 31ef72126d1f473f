/*
 * Draws the sheet's drag handle as a surface-colored bar, sized and spaced from AppTheme.spacing.
 */
package app.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

@Composable
fun BottomSheetDragHandle() {
	val palette = AppTheme.palette

	val spacing = AppTheme.spacing

	// Height and corner radius are both spacing.small, and corners are clamped to half the shorter
	// side, so the bar's ends come out fully rounded.
	Box(
		modifier = Modifier
			.padding(top = spacing.medium, bottom = spacing.small)
			.width(spacing.dragHandleWidth)
			.height(spacing.small)
			.background(palette.surface, RoundedCornerShape(spacing.small))
	)
}
