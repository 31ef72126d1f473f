package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Bitmap

import ly.img.android.opengl.textures.GlTexture

import recycler.Recyclable

/**
 *
 * A interface to give a uniform UI  way to read source
 *
 */
interface SourceResultI : Recyclable {
    val isValid: Boolean

    /** False when the source could not draw everything it was asked for yet. */
    val isComplete: Boolean

    /**
     * Says which of glTexture and bitmap this source provides, or None.
     */
    val type: Type

    val glTexture: GlTexture
    val bitmap: Bitmap

    /**
     *  A enum to specify the source type
     */
    enum class Type {
        None, Bitmap, GlTexture
    }
}
