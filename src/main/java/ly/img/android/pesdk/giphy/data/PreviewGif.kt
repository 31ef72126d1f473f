/*
 * Has the same nullable string fields as OriginalStill: height, size, url and width.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class PreviewGif(
    val height: String?,
    val size: String?,
    val url: String?,
    val width: String?
)
