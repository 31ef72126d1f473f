/*
 * Holds one nullable url string; a missing value stays null.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Onload(
    val url: String?
)
