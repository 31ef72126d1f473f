/*
 * Holds count, offset and totalCount as nullable Ints; an absent value stays null rather than
 * zero.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Pagination(
    val count: Int?,
    val offset: Int?,
    val totalCount: Int?
)
