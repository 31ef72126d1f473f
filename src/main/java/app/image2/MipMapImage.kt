/*
 * Hosts the round launcher icon in an ImageView, clickable via func.
 */
package app.image2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.dp

@Composable
fun MipMapImage(func: () -> Unit = { }, size: Float, padding: Int = 8) {
    // Corner radius is size / padding, so size 48 with the default 8 gives 6 dp, used both for the
    // view's own rounding and for the Compose clip.
    AndroidView(
        factory = RoundedImageViewFactory(size / padding),
        modifier = Modifier
            .size(size.dp)
            .clip(RoundedCornerShape((size / padding).dp))
            .composed { clickable(onClick = func) },
        update = {
        }
    )
}
