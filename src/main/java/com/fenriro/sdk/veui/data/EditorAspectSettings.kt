/*
 * Editor aspect-ratio presets, each pairing an icon resource with an aspect ratio. Free and
 * Original hold a mutable ratio that starts at AspectRatio.DEFAULT. Free gets its ratio from
 * setAspect or its constructor, while Original computes it from the first video range's frame
 * size. The four fixed objects always return constant ratios. No case passes textRes, so it stays
 * 0 for all of them.
 */
package com.fenriro.sdk.veui.data

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

import androidx.annotation.Keep

import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.ve.domain.VideoRecordRange

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import us.calrivo.R

@Keep
sealed class EditorAspectSettings(
    override val iconRes: Int,
    override val textRes: Int = 0
) : AspectSettings {

    @Keep
    class Free() : EditorAspectSettings(R.drawable.ic_aspects_free) {
        override var aspectRatio: AspectRatio = AspectRatio.DEFAULT
            private set

        fun setAspect(aspectRatio: AspectRatio) {
            this.aspectRatio = aspectRatio
        }

        constructor(aspectRatio: AspectRatio) : this() {
            this.aspectRatio = aspectRatio
        }
    }

    @Keep
    class Original() : EditorAspectSettings(R.drawable.ic_aspect_original), KoinComponent {
        /**
         * The context comes from Koin by lazy injection, so Koin must be able to provide it before
         * setVideoRanges runs.
         */
        private val appContext: Context by inject()

        override var aspectRatio: AspectRatio = AspectRatio.DEFAULT
            private set

        fun setVideoRanges(videoRanges: List<VideoRecordRange>) {
            // With no ranges, Uri.EMPTY is used. If createAndUseInstance then yields null, the
            // method returns early and keeps the previous ratio.
            val firstRecordUri = videoRanges.firstOrNull()?.sourceUri ?: Uri.EMPTY

            val (videoWidth, videoHeight) = createAndUseInstance(appContext, firstRecordUri) {
                // Missing rotation metadata counts as 0 degrees.
                val rotation = it.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0

                // A rotation of 90 or 270 swaps width and height, so a 1920x1080 frame rotated by
                // 90 gives 1080x1920, a ratio of 0.5625.
                if (rotation == 90 || rotation == 270) {
                    Pair(it.height(), it.width())
                } else {
                    Pair(it.width(), it.height())
                }
            } ?: return
            val aspectRatioValue = videoWidth.toDouble() / videoHeight.toDouble()
            // A zero height gives Infinity, and 0/0 gives NaN. In both cases the previous ratio is
            // kept.
            if (!aspectRatioValue.isInfinite() && !aspectRatioValue.isNaN()) {
                aspectRatio = AspectRatio(aspectRatioValue)
            }
        }

        /**
         * Sets a known ratio directly, without reading any video.
         */
        constructor(aspectRatio: AspectRatio) : this() {
            this.aspectRatio = aspectRatio
        }
    }

    object Aspect9x16 : EditorAspectSettings(R.drawable.ic_aspect_9_16) {
        /**
         * Each fixed preset builds its ratio once, and its aspectRatio getter returns that same
         * instance.
         */
        val RATIO_9_16 = AspectRatio(9, 16)

        override val aspectRatio: AspectRatio
            get() = RATIO_9_16
    }

    object Aspect16x9 : EditorAspectSettings(R.drawable.ic_aspect_16_9) {
        val RATIO_16_9 = AspectRatio(16, 9)

        override val aspectRatio: AspectRatio
            get() = RATIO_16_9
    }

    object Aspect4x5 : EditorAspectSettings(R.drawable.ic_aspect_4_5) {
        val RATIO_4_5 = AspectRatio(4, 5)

        override val aspectRatio: AspectRatio
            get() = RATIO_4_5
    }

    object Aspect4x3 : EditorAspectSettings(R.drawable.ic_aspect_4_3) {
        val RATIO_4_3 = AspectRatio(4, 3)

        override val aspectRatio: AspectRatio
            get() = RATIO_4_3
    }

}
