/*
 * Renders a video composition made of several parts into one GL texture, both for live preview and
 * for frame-by-frame export. doOperation finds the part at the current presentation time and
 * drives one of two VideoPartTexture decoders to the matching source time, while the other decoder
 * preloads the following part. It then crops and scales the decoded frame into resultTexture.
 * Preview time comes from the playback clock, while export time comes from a frame counter that
 * onVideoExportStarts resets and onVideoExportRequestNextFrame advances. doOperation and
 * sourceChanged both hold changeSourceLock, so a load-state reset never interleaves with a render.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Matrix
import android.opengl.GLES20
import composition.VideoCompositionPart
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.roundToInt
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlVideoSourceTexture
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.SingletonReference
import app.pool.TransformMatrix
import render.Requested

/**
 * With this [RoxOperation] you can join a video composition into one video.
 */
class RoxVideoCompositionOperation : RoxGlOperation() {
    /**
     * Each state object is looked up from stateHandler on first access and then reused.
     */
    private val loadState: LoadState by lazy { stateHandler.getState(LoadState::class.java) }
    private val videoState: VideoState by lazy { stateHandler.getState(VideoState::class.java) }
    private val trimSettings: TrimSettings by lazy { stateHandler.getState(TrimSettings::class.java) }
    private val editorShowState: EditorShowState by lazy { stateHandler.getState(EditorShowState::class.java) }
    private val editorSaveState: EditorSaveState by lazy { stateHandler.getState(EditorSaveState::class.java) }
    private val videoComposition: VideoCompositionSettings by lazy { stateHandler.getState(VideoCompositionSettings::class.java) }
    private val editorSaveSettings: SaveSettings by lazy { stateHandler.getState(SaveSettings::class.java) }

    override val estimatedMemoryConsumptionFactor: Float = 1f

    /**
     * Set once doOperation has a part to render and cleared when the part list is empty; the
     * export and resume callbacks do nothing while it is false.
     */
    private var compositionLoaded = false
    /**
     * The first render after the current texture reports a loaded video turns this on and fires
     * the ready events; sourceChanged turns it off again, so the events fire once per source load.
     */
    private var firstVideoFrameIsAvailable = false
    /**
     * The parts last assigned, so the textures are re-pointed only when the chosen part actually
     * changes.
     */
    private var currentVideo: VideoCompositionPart? = null
    private var nextVideo: VideoCompositionPart? = null

    /**
     * The slot at currentTextureIndex in the two-slot buffer.
     */
    private var currentTexture: VideoPartTexture
        get() = videoTextureBuffer[currentTextureIndex]
        private set(value) {
            videoTextureBuffer[currentTextureIndex] = value
        }

    /**
     * The other slot: (index + 1) and 1 maps 0 to 1 and 1 to 0, so incrementing the index swaps
     * the roles of the two textures.
     */
    private var nextTexture: VideoPartTexture
        get() = videoTextureBuffer[(currentTextureIndex + 1).and(1)]
        private set(value) {
            videoTextureBuffer[(currentTextureIndex + 1).and(1)] = value
        }

    /**
     * The setter masks the value to 0 or 1, so ++ on 1 wraps back to 0.
     */
    private var currentTextureIndex: Int = 0
        set(value) {
            field = if (videos.isEmpty()) -1 else value and 1
        }


    /**
     * The player is built by creator on first access of value and released through release when
     * SingletonReference.destroy is called.
     */
    private val audioSourcePlayer = SingletonReference(
        release = { it.release() },
        creator = {
            AudioSourcePlayer(stateHandler, AudioCompositionPCMData(stateHandler), true, true)
        }
    )

    /**
     * Starts at 1x1 and is resized to each request in doOperation.
     */
    private val resultTexture by RoxOperation.SetupInit {
        GlFrameBufferTexture(1, 1).also {
            it.setBehave(GLES20.GL_LINEAR)
        }
    }

    /**
     * One decoder shows the current part while the other can hold the preloaded next part.
     */
    private val videoTextureBuffer: Array<VideoPartTexture> by RoxOperation.SetupInit { Array(2) { VideoPartTexture() } }

    private val videos get() = videoComposition.parts
    private val isInExportMode get() = editorSaveState.saving

    /**
     * Forces the next exported frame to set the video source of the current texture again.
     */
    var exportNeedSourceReload: Boolean = true

    private var oldPresentationTimeInNano = 0L
    private var changeSourceLock = ReentrantLock(true);
    /**
     * With no single part selected, the timeline starts at the trim start; with a current part
     * selected, it starts at zero.
     */
    private val minStartTimeInNano get() = if (videoState.currentPart == null) trimSettings.startTime else 0L
    /**
     * In export mode the time is the trim start plus the frame-counter time, so a trim start of 2
     * s and a counter time of 100 ms give 2.1 s.
     */
    private val internalPresentationTimeInNano
        get() = if (isInExportMode) {
            trimSettings.startTime + nextExportPresentationTimeInNanoseconds
        } else {
            videoState.playback.timeInNano
        }

    /**
     * The frame rate of the export, or 1 if the save settings are no video save settings
     */
    private val exportFrameRate: Double
        get() {
            // A frame rate of -1 means the loaded source's own rate, or 60 when that is unknown.
            return (editorSaveSettings as? VideoEditorSaveSettings)?.frameRate?.let {
                if (it == -1) {
                    loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0
                } else it
            }?.toDouble() ?: 1.0
        }

    /**
     * Acts only when the current texture holds a part whose video is unsupported: if that video is
     * the loaded main source, both source-broken events fire; otherwise only the generic broken
     * event fires.
     */
    private fun checkIfSourceIsValid() {
        val videoPartTexture = currentTexture
        val source = videoPartTexture.source ?: return

        if (videoPartTexture.videoUnsupported) {
            val stateSource = videoState.loadState
            if (stateSource.videoSource == source.videoSource) {
                stateSource.dispatchEvent("LoadState.SOURCE_IS_BROKEN", false)
                videoState.dispatchEvent("VideoState.SOURCE_VIDEO_BROKEN", false)
            } else {
                videoState.dispatchEvent("VideoState.VIDEO_BROKEN", false)
            }
        }
    }

    /**
     * If the other slot already holds the wanted part because it was preloaded, the slots swap
     * roles instead of reloading. Otherwise the part is assigned to the current slot, and
     * assignment is skipped when it is already there.
     */
    private fun setActiveTexture(videoSource: VideoCompositionPart) {
        if (currentTexture.source != videoSource && nextTexture.source == videoSource) {
            ++currentTextureIndex
        }
        if (currentTexture.source != videoSource) {
            currentTexture.source = videoSource
        }
    }


    /**
     * doCreate is passed as true only from glSetup and onVideoReorder; other callers can only
     * pause, stop or destroy an existing player.
     */
    private fun updateAudioState(doCreate: Boolean = false) {
        val isPreview = !editorShowState.locked
        val videoIsNull = videos.isEmpty()

        // The player exists only for interactive, non-headless playback with at least one part.
        // While the editor is in the background (its activity paused, the show state unlocked), or
        // with no parts, it is destroyed.
        if (doCreate && !isHeadlessRendered && !isInExportMode && !(isPreview) && !videoIsNull) {
            // Creates the player if it does not exist yet
            val player = audioSourcePlayer.value
        } else if (isPreview || videoIsNull) {
            SingletonReference.destroy(audioSourcePlayer)
        }

        // The block receives the player or null. A player plays while playback runs without
        // seeking outside export, pauses during a seek, and stops in every other case.
        audioSourcePlayer.withLock { player ->
            if (player != null) {
                if (videoState.isPlaying && !videoState.isSeeking && !isInExportMode) {
                    if (!player.isPlaying) {
                        player.play()
                    }
                } else if (videoState.isSeeking) {
                    player.pause()
                } else {
                    player.stop()
                }
            }
        }
    }


    /**
     * Returns null with no parts, when no part lies at the preview time, or when resultTexture is
     * not larger than 1x1.
     */
    override fun doOperation(requested: Requested): GlTexture? {
        if (videos.isEmpty()) {
            compositionLoaded = false
            return null
        }

        changeSourceLock.withLock {
            // The decoder has its first frame: a still-valid video state is rewound and marked
            // invalid before the ready events go out.
            if (!firstVideoFrameIsAvailable && currentTexture.videoIsLoaded) {
                firstVideoFrameIsAvailable = true
                if (videoState.valid) {
                    videoState.rewindPlayback()
                    videoState.valid = false
                }
                videoState.dispatchEvent("VideoState.VIDEO_READY", false)
                loadState.dispatchEvent("LoadState.SOURCE_PRELOADED", false)
            }

            if (requested.isPreviewMode) {
                compositionLoaded = true
                val currentPart = videoState.currentPart
                // Rounding example: 1_234_567_499 ns leaves remainder 499 and becomes
                // 1_234_567_000, while 1_234_567_500 leaves 500 and becomes 1_234_568_000.
                val requestPresentationTimeInNano = internalPresentationTimeInNano.let {
                    // Round to the nearest microsecond
                    val remainder = it % 1000L
                    if (remainder < 1000L / 2) {
                        it - remainder
                    } else {
                        it + (1000L - remainder)
                    }
                }

                // A selected current part takes precedence over the time lookup, and finding no
                // part ends the render with null.
                var newActiveVideo = currentPart
                    ?: videoComposition.getPartAt(requestPresentationTimeInNano, removeSubPartTimeOffset = true, insideLoop = videoState.isSeeking)
                    ?: return null

                // The part after the time, using an offset of +1, or the active part when there is
                // none; with a selected current part both are the same, so nothing is preloaded.
                var newNextVideo = currentPart ?: videoComposition.run {
                    getPartAt(requestPresentationTimeInNano, +1, true, videoState.isSeeking)
                        ?: newActiveVideo
                }

                oldPresentationTimeInNano = requestPresentationTimeInNano

                if (!newActiveVideo.equals(currentVideo)) {
                    setActiveTexture(newActiveVideo)
                    currentVideo = newActiveVideo
                }

                // Preloads only when the next part differs both from the active part and from the
                // last preload. max keeps the seek from landing before the part's own start time.
                if (!newActiveVideo.equals(newNextVideo) && !newNextVideo.equals(nextVideo)) {
                    if (nextTexture.source != newNextVideo) {
                        nextTexture.source = newNextVideo
                    }
                    nextTexture.requestNextFrame(
                        max(newNextVideo.startTime, newNextVideo.getSourceTime(minStartTimeInNano, false)),
                        false
                    )
                    nextVideo = newNextVideo
                }

                // Converts composition time into a time inside the active part's source.
                val internalPresentationTimeInNanoForVideo = newActiveVideo.getSourceTime(requestPresentationTimeInNano, false)


                // Reports time relative to the timeline start, snapped to the export frame grid.
                videoState.setPresentationTime(
                    VideoSource.durationSnapToFrame(requestPresentationTimeInNano - minStartTimeInNano, exportFrameRate)
                )

                currentTexture.requestNextFrame(internalPresentationTimeInNanoForVideo, false)

                checkIfSourceIsValid()
            } else {
                // The export lookup keeps the sub-part time offset. exportNeedSourceReload forces
                // the source to be reassigned even for the same part, after a release or at export
                // start.
                videoComposition.getPartAt(
                    internalPresentationTimeInNano,
                    removeSubPartTimeOffset = false
                )?.also { video ->
                    compositionLoaded = true
                    if (!video.equals(currentVideo) || exportNeedSourceReload) {
                        exportNeedSourceReload = false
                        currentTexture.source = video
                        currentVideo = video
                    }

                    val internalPresentationTimeInNanoForVideo = video.getSourceTime(internalPresentationTimeInNano, false)

                    // The frame stays dirty while waitForNextFame returns true or the part is not
                    // the last one; when no part exists at the time, dirty is cleared.
                    videoState.dirty =
                        currentTexture.waitForNextFame(internalPresentationTimeInNanoForVideo - 1) || !video.isLast
                    videoState.setPresentationTime(nextExportPresentationTimeInNanoseconds)
                } ?: run {
                    videoState.dirty = false
                }
            }

            resultTexture.changeSize(requested.width, requested.height)


            // Until the preview decoder has loaded, an empty record pass is run on resultTexture,
            // and finally guarantees that stopRecord closes it even if startRecord throws.
            if (requested.isPreviewMode && !currentTexture.videoIsLoaded) {
                val texture = resultTexture
                try {
                    texture.startRecord(0, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    texture.stopRecord()
                }
            } else {
                val realCropRect = MultiRect.obtain(requested.region)

                val vertexMatrix = TransformMatrix.obtain()

                // A rotation of 90 or 270 degrees swaps the texture's width and height when it is
                // fitted.
                val rotated =
                    currentTexture.rotation % 180 != 0

                // The texture's rect inside the source size, shrunk by the texture's crop margins
                // converted to source units. For example, a fitted width of 1920 over a texture
                // width of 960 gives scaleX 2, so a cropLeft of 10 moves the left edge by 20.
                val sourceCropRect = MultiRect.obtain().apply {
                    MultiRect.fitRectInto(
                        this,
                        loadState.sourceSize.width.toDouble(),
                        loadState.sourceSize.height.toDouble(),
                        if (rotated) {
                            currentTexture.height.toDouble()
                        } else {
                            currentTexture.width.toDouble()
                        },
                        if (rotated) {
                            currentTexture.width.toDouble()
                        } else {
                            currentTexture.height.toDouble()
                        },
                        false
                    )

                    // The X and Y scales divide by the texture side that was fitted to each axis,
                    // so width and height are swapped in the rotated case.
                    val scaleX = width() / (if (rotated) currentTexture.height else currentTexture.width)
                    val scaleY = height() / (if (rotated) currentTexture.width else currentTexture.height)

                    setTopClamped(top + (currentTexture.cropTop * scaleY))
                    setLeftClamped(left + (currentTexture.cropLeft * scaleX))
                    setRightClamped(right - (currentTexture.cropRight * scaleX))
                    setBottomClamped(bottom - (currentTexture.cropBottom * scaleY))
                }



                // Maps the editor crop rect onto sourceCropRect with a centred, aspect-preserving
                // fit, so the requested region ends up in source-crop coordinates.
                vertexMatrix.setRectToRect(editorShowState.cropRect, sourceCropRect, Matrix.ScaleToFit.CENTER)


                vertexMatrix.mapRect(realCropRect)
                vertexMatrix.recycle()

                // The texture covers sourceCropRect, so the region is given relative to it.
                realCropRect.offset(-sourceCropRect.left, -sourceCropRect.top)
                resultTexture.drawTexture(
                    currentTexture,
                    realCropRect,
                    sourceCropRect.width().roundToInt(),
                    sourceCropRect.height().roundToInt()
                )
                // Both rects were obtained from a pool and go back after drawing.
                sourceCropRect.recycle()
                realCropRect.recycle()
            }
            flagAsDirty()

            // A result still at or below 1x1 is treated as no output.
            return resultTexture.takeIf {
                it.width > 1 && it.height > 1
            }
        }
    }

    /**
     * Aligns the export frame counter with the current presentation time, so counting resumes from
     * that point. It then marks the video dirty and creates the audio player if the conditions in
     * updateAudioState allow it.
     */
    override fun glSetup(): Boolean {
        return super.glSetup().also {
            nextExportPresentationTimeInNanoseconds = videoState.presentationTime
            exportedFrames = VideoSource.durationInNanoToFrame(nextExportPresentationTimeInNanoseconds, exportFrameRate)
            videoState.dirty = true

            updateAudioState(true)
        }
    }

    fun onAudioStateShouldChange() {
        updateAudioState()
    }

    /**
     * Returns early while needSetup is true. Each step has its own try, so one failing release
     * does not skip the others, and only the decoders are released here, not the GL resources.
     */
    override fun onOperatorReleased() {
        if (needSetup) return
        try {
            SingletonReference.destroy(audioSourcePlayer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            currentTexture.decoderRelease()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            nextTexture.decoderRelease()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Like onOperatorReleased, but releases both textures' GL context and requests a source reload
     * for the next exported frame.
     */
    override fun onRelease() {
        super.onRelease()
        if (needSetup) return
        try {
            SingletonReference.destroy(audioSourcePlayer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            currentTexture.releaseGlContext()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            nextTexture.releaseGlContext()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        exportNeedSourceReload = true
    }

    /**
     * Setting the texture's own source again reloads the decoder after the editor returns to the
     * foreground, outside export.
     */
    fun onResumeEditor() {
        if (compositionLoaded && !isInExportMode) {
            // Setting the same source again reloads the decoder source
            currentTexture.source = currentTexture.source
            updateAudioState()
        }
    }

    /**
     * Runs only while the editor is shown, that is, while the show state is locked.
     */
    fun onVideoExportDone() {
        if (compositionLoaded && editorShowState.locked) {
            // Rewind the preview to the start after an export made while the editor is shown
            exportNeedSourceReload = false
            videoState.dirty = true
            videoState.setPresentationTime(0)
            flagAsDirty()
        }
    }

    /**
     * Presentation time of the next exported frame, calculated from the index of the exported frames.
     */
    private var nextExportPresentationTimeInNanoseconds: Long = 0L

    /**
     * The number of frames exported so far.
     */
    private var exportedFrames: Int = 0

    /**
     * The frame time uses the count before it is incremented, so the first call yields frame 0 at
     * 0 ns and the second yields frame 1, for example 1/30 s at 30 fps.
     */
    fun onVideoExportRequestNextFrame() {
        if (!compositionLoaded) return
        nextExportPresentationTimeInNanoseconds = VideoSource.framesDurationInNano(exportedFrames++, exportFrameRate)
        flagAsDirty()
    }

    /**
     * Restarts export timing at frame 0 and forces the first exported frame to reload its source.
     */
    fun onVideoExportStarts() {
        if (!compositionLoaded) return
        exportedFrames = 0
        nextExportPresentationTimeInNanoseconds = 0
        exportNeedSourceReload = true
        flagAsDirty()
    }

    /**
     * Creates the audio player if possible, and in preview restarts playback at time 0 after the
     * parts were reordered.
     */
    fun onVideoReorder() {
        updateAudioState(true)
        if (compositionLoaded && !isInExportMode) {
            videoState.seekTo(0)
        }
    }

    /**
     * Holding the render lock makes a running doOperation finish before both textures are reset
     * and the ready events are re-armed.
     */
    fun sourceChanged() {
        changeSourceLock.withLock {
            currentTexture.clearLoadState()
            nextTexture.clearLoadState()
            firstVideoFrameIsAvailable = false
        }
    }

    /**
     * A decoder texture that remembers which composition part it is showing.
     */
    inner class VideoPartTexture : GlVideoSourceTexture() {
        init {
            setBehave(GLES20.GL_LINEAR)
        }

        private var part: VideoCompositionPart? = null

        override fun clearLoadState() {
            super.clearLoadState()
            source = null
        }

        /**
         * Reads as null unless the remembered part's videoSource still matches the decoder's
         * current videoSource, which hides a stale part. Assigning null forgets the part but
         * leaves the decoder's source unchanged.
         */
        var source: VideoCompositionPart?
            get() = part?.takeIf { it.videoSource == videoSource }
            set(value) {
                part = value
                if (value != null) {
                    setSource(value.videoSource)
                }
            }
    }
}
