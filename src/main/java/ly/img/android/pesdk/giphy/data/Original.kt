/*
 * Groups ten nullable string fields; width, height and size values stay text, so callers must
 * parse any numbers themselves.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Original(
    val frames: String?,
    val hash: String?,
    val height: String?,
    val mp4: String?,
    val mp4Size: String?,
    val size: String?,
    val url: String?,
    val webp: String?,
    val webpSize: String?,
    val width: String?
)
