/*
 * Holds height, width, mp4 and mp4Size as nullable strings, unparsed.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class OriginalMp4(
    val height: String?,
    val mp4: String?,
    val mp4Size: String?,
    val width: String?
)
