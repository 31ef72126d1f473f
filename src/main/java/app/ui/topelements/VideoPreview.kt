/*
 * Loads the image at url with CoilImage so that it fills the available space, and passes onSuccess
 * to CoilImage as its onUrlChange callback.
 */
package app.ui.topelements

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image2.CoilImage

@Composable
fun VideoPreviewElement(
    url: String,
    onSuccess: (Any) -> Unit
) {
    CoilImage(
        Modifier.fillMaxSize(), imageUrl = url, onUrlChange = onSuccess)
}
