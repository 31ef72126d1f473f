/*
 * Renders an entity through a URL-loading UrlImage overload that reports each global layout
 * position and falls back to the blurred BitmapImageContent if loading fails; ImageElement is the
 * square entry point.
 */
package app.image2

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.dimens.DefinitionFactory
import app.image.ImageEntity

@SuppressLint("ProduceStateDoesNotAssignValue")
@Composable
fun UrlImage(image: ImageEntity, width: Float, height: Float, onSizeChange: (LayoutCoordinates) -> Unit) {
    // Each decode dimension is derived from its matching size.
    val decodeHeight = DefinitionFactory.dpToPx(height)
    // Decode sizes reach the fallback in pixels, while width and height pass unchanged as paddingX
    // and paddingY, which BitmapImageContent uses as the dp size of the drawn image.
    val decodeWidth = DefinitionFactory.dpToPx(width)
    UrlImage(
        imageModelProvider = { image },
        modifier = Modifier
            .onGloballyPositioned { onSizeChange(it) }
            .size(width.dp, height.dp),
        loading = {},
        failure = {
            BitmapImageContent(
                model = image,
                width = decodeWidth,
                height = decodeHeight,
                paddingX = width,
                paddingY = height
            )
        }
    )
}

@Composable
fun ImageElement(image: ImageEntity, size: Float, onSizeChange: (LayoutCoordinates) -> Unit = {}) {
    UrlImage(image, width = size, height = size, onSizeChange = onSizeChange)
}
