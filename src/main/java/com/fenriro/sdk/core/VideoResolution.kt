package com.fenriro.sdk.core

import android.util.Size
import util.toSize

/**
 * Small class for encapsulating output video resolution.
 */
interface VideoResolution {

    /**
     * size is the short side in pixels; the long side comes from the aspect ratio.
     */
    enum class Exact(val size: Int, val bitrateBps: Int) : VideoResolution {
        VGA240(240, 1_024_000),
        VGA360(360, 1_228_800),
        VGA480(480, 2_048_000),
        QHD540(540, 2_457_600),
        HD(720, 4_096_000),
        FHD(1080, 6_553_600),
        UHD(2160, 20_971_520);

        /**
         * Provides [Size] with given aspect ratio.
         *
         * @param aspectRatio aspect ratio
         * @return [Size]
         */
        fun provideForAspect(aspectRatio: AspectRatio): Size = size.toSize(aspectRatio)
    }

    object DefaultImpl : VideoResolution

    companion object {
        /**
         * Zero placeholder kept internal to the module.
         */
        internal const val initialValue = 0
    }
}
