/*
 * Holds one still image's url, height, size and width, each kept as a nullable string.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class WStill(val height: String?, val size: String?, val url: String?, val width: String?)
