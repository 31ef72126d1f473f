package app.media2

import app.preview.BitmapWrapper

/**
 * Contract for loading a wrapped bitmap; clear drops whatever load set up.
 */
interface MediaStore2 {
    suspend fun load(bitmap: BitmapWrapper)
    fun clear()
}
