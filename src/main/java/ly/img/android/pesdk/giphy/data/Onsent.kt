/*
 * Holds one nullable url string, with data-class equality and copy.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Onsent(
    val url: String?
)
