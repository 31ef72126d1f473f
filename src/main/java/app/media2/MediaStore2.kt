package app.media2

import app.preview.BitmapWrapperImpl

/**
 * Contract for storing wrapped bitmaps; clear drops whatever save stored.
 */
interface MediaStore2 {
    /** Saves the bitmap and returns where it was stored. */
    suspend fun save(media: BitmapWrapperImpl): String
    fun clear()
}
