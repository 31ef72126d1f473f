package app.image3

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.core.graphics.drawable.toBitmap
import com.skydoves.landscapist.DrawablePainter
import plugins.applyPlugins

@Composable
internal fun drawableToPainter(
	drawable: Drawable,
	imagePlugins: List<ImagePlugin>
): Painter {
	// The painter is rebuilt only when the drawable or the plugin list changes.
	val image3Painter = remember(drawable, imagePlugins) {
		when (drawable) {
			is BitmapDrawable -> BitmapPainter(
				image = drawable.bitmap.asImageBitmap()
			)

			is ColorDrawable -> ColorPainter(
				color = Color(drawable.color)
			)

			else -> {
				// Mutating first keeps changes made through the painter out of state shared with
				// other users of this drawable.
				val mutatedDrawable = drawable.mutate()
				DrawablePainter(mutatedDrawable)
			}
		}
	}

	// This bitmap is made once per drawable; plugins get it as the original
	// image. A drawable without an intrinsic size is drawn at a size of at least one pixel.
	val drawableBitmap = remember(drawable) {
		drawable.toBitmap(
			width = drawable.intrinsicWidth.coerceAtLeast(1),
			height = drawable.intrinsicHeight.coerceAtLeast(1)
		)
	}
	return image3Painter.applyPlugins(
		imagePlugins = imagePlugins,
		originalImageBitmap = drawableBitmap.asImageBitmap()
	)
}
