/*
 * Has the same four nullable string fields as OriginalMp4, but is a distinct type.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Preview(
    val height: String?,
    val mp4: String?,
    val mp4Size: String?,
    val width: String?
)
