/*
 * Wraps an aspect ratio as an inline Double, defaulting to 0.5625.
 */
package com.fenriro.sdk.core

import androidx.annotation.Keep

@Keep
@JvmInline
value class AspectRatio(val aspect: Double) {

    companion object {
        @JvmStatic
        val DEFAULT = AspectRatio(0.5625)
    }
}
