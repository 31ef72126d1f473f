/*
 * Draws a painter with Compose's Image, taking the description, alignment, scale, alpha and color
 * filter from the CheckedStateLambda receiver.
 */
package app.image3

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun CheckedStateLambda.ImagePainter(
	modifier: Modifier,
	painter: Painter
) {
	Image(
		painter = painter,
		contentDescription = contentDescription,
		modifier = modifier,
		alignment = alignment,
		contentScale = contentScale,
		alpha = alpha,
		colorFilter = colorFilter
	)
}
