/*
 * Has the same fields as PreviewGif, yet data-class equality never treats the two as equal.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class PreviewWebp(
    val height: String?,
    val size: String?,
    val url: String?,
    val width: String?
)
