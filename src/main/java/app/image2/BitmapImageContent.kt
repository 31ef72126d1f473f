/*
 * Draws a placeholder decoded from the entity's blur data. ThumbHashRgbaDecoder runs on the IO
 * dispatcher inside produceState, and its RGBA bytes fill an ARGB_8888 Bitmap. An Image sized
 * paddingX by paddingY dp appears only once that bitmap exists.
 */
package app.image2

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.image.ImageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer

@Composable
fun BitmapImageContent(model: ImageEntity, width: Float, height: Float, paddingX: Float, paddingY: Float) {
    // Keyed on model.blur, so a new value restarts decoding; until then the state stays null and
    // nothing is drawn.
    val restoredImageBitmap by produceState<ImageBitmap?>(initialValue = null, model.blur) {
        // Decoding runs off the main thread; a null result clears the shown bitmap.
        value = withContext(Dispatchers.IO) {
            ThumbHashRgbaDecoder(
                width,
                height,
                model.blur,
            ).decode(this)
        }?.let {
            Bitmap.createBitmap(
                it.width,
                it.height,
                Bitmap.Config.ARGB_8888,
            ).apply {
                // Bytes are copied unchanged, so rgba needs at least width × height × 4 of them.
                copyPixelsFromBuffer(ByteBuffer.wrap(it.rgba))
            }.asImageBitmap()
        }
    }

    restoredImageBitmap?.let {
        Image(
            bitmap = it,
            contentDescription = null,
            modifier = Modifier.size(paddingX.dp, paddingY.dp)
        )
    }
}
