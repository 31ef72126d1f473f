// Stand-in for landscapist-glide's GlideImageState (not served here): the stage of one image load.
package com.skydoves.landscapist.glide

import android.graphics.drawable.Drawable

sealed class GlideImageState {
    data object Loading : GlideImageState()
    data class Success(val drawable: Drawable) : GlideImageState()
    data class Failure(val reason: Throwable?) : GlideImageState()
}
