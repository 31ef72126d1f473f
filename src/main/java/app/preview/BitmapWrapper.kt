/*
 * Data class holding one Bitmap, compared and copied by value.
 */
package app.preview

import android.graphics.Bitmap

data class BitmapWrapperImpl(
    val value: Bitmap
)
