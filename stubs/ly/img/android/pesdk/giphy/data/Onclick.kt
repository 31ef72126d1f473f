// Stand-in for the editor SDK's Giphy Onclick (ly.img.android.pesdk.giphy.data), not served here:
// the analytics ping url Giphy hands out for a click on a result, like its Onload and Onsent.
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Onclick(
    val url: String?
)
