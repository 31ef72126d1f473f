/*
 * Holds optional click, load and sent analytics entries, each possibly null.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Analytics(
    val onclick: Onclick?,
    val onload: Onload?,
    val onsent: Onsent?
)
