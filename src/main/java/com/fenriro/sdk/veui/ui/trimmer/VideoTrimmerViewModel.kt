/*
 * Drives an editing screen where recorded video ranges sit on a timeline, one range can be
 * trimmed, an aspect can be chosen, and the result can be exported. UI state lives in LiveData and
 * shared flows that the view observes. Playback runs on a PlayerThread that this class drives with
 * numbered handler messages. Two ThumbsThread handlers send timeline and trimmer thumbnails back
 * through ThumbsConsumer callbacks. Player callbacks update the position, keep camera-record audio
 * in step and request thumbnails around that position. Export either hands the ranges on at once
 * or re-encodes high-resolution sources on an ExportThread and posts the result later.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.opengl.GLES20
import android.opengl.GLES30
import android.os.Vibrator
import android.util.Log
import android.util.Range
import android.view.SurfaceHolder

import androidx.appcompat.widget.n_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

import aspects.AspectsProvider

import audio.AudioMixConfig

import base.BaseViewModel

import com.fenriro.sdk.core.HardwareClass
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.VideoResolution
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.encoding.AudioEncoderParams
import com.fenriro.sdk.core.encoding.VideoEncoder
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.media.AudioDecodeWork
import com.fenriro.sdk.ve.media.DecoderOutputBuffer
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.player.VideoDrawParams
import com.fenriro.sdk.ve.thumbs.ThumbsConsumer
import com.fenriro.sdk.ve.thumbs.ThumbsConsumerProxy
import com.fenriro.sdk.ve.thumbs.ThumbsHandler
import com.fenriro.sdk.ve.thumbs.ThumbsThread
import com.fenriro.sdk.veui.data.EditorAspectSettings
import com.fenriro.sdk.veui.ui.PlayState

import common.ContentProvider
import common.Event

import config.AspectsStore
import config.DurationOutOfRangeException
import config.EditorConfig
import config.ExportCanceledException
import config.NotEnoughSpaceException

import core.AppDispatchers
import core.HardwareClassProvider
import core.MediaResolutionProvider
import core.MediaSizeResolver

import di.Injector

import dialogs.ConfirmationDialogProvider

import editor.AudioPlayer
import editor.DraftManager
import editor.SelectableItem
import editor.SessionSerializer
import editor.TimelineDurationFormatter
import editor.VideoMetadata
import editor.VideoValidator

import egl.EglCore

import errors.ExportException

import export.VideoMuxerWork
import export.VideoTrimWork

import ext.createFileForUri
import ext.durations
import ext.scope
import ext.silentAudioBuffer
import ext.totalDuration

import gles.GlUtils
import gles.WindowSurface

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToLong

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import model.TrimmerThumbsInfo

import numbers.upperBits

import playback.PlayerCallback
import playback.PlayerCallbackHandler
import playback.PlayerError
import playback.PlayerErrorListener
import playback.PlayerHandler
import playback.PlayerThread

import provider.SessionProvider

import session.EditorSessionHelper

import settings.TrimmerConfig

import sync.EncoderSync

import us.calrivo.R

import utils.DurationExtractor
import utils.createVideoFormat

/**
 * Implements PlayerCallback so the player thread can report the current video index and position;
 * those callbacks reach this instance through the PlayerCallbackHandler built from it.
 */
class VideoTrimmerViewModel(
    private val context: Context,
    private val videoDecoderFactory: VideoDecoderFactory,
    private val editorSessionHelper: EditorSessionHelper,
    private val draftManager: DraftManager,
    private val editorConfig: EditorConfig,
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaContentProvider: ContentProvider<List<Uri>, Fragment>,
    private val audioPlayer: AudioPlayer,
    private val videoValidator: VideoValidator,
    private val confirmationDialogProvider: ConfirmationDialogProvider,
    private val aspectsProvider: AspectsProvider,
    private val hardwareClassProvider: HardwareClassProvider,
    private val vibrator: Vibrator,
    private val timelineDurationFormatter: TimelineDurationFormatter,
    private val sessionSerializer: SessionSerializer,
    private val sessionProvider: SessionProvider,
) : BaseViewModel(), PlayerCallback {

    /**
     * Handles timeline thumbs.
     */
    private var timelineThumbsHandler: ThumbsHandler? = null

    /**
     * Parameters of the timeline thumbs request.
     */
    var timelineThumbsRequest: ThumbsThread.Params? = null

    /**
     * Parameters of the trimmer thumbs request.
     */
    var trimmerThumbsRequest: ThumbsThread.Params? = null

    /**
     * Handles trimmer thumbs.
     */
    private var trimmerThumbsHandler: ThumbsHandler? = null

    /**
     * The thread responsible for long time export operations: export ranges for slow devices.
     */
    private var exportThread: ExportThread? = null

    /**
     * Handler of the player thread created in createPlayer; it is null before a surface exists and
     * after releasePlayback, so every send goes through a null-safe let and is skipped at those
     * times.
     */
    private var playbackHandler: PlayerHandler? = null

    /**
     * Copy of the range as it was when trimming began; discardTrimming restores its bounds, and
     * onTrimRangeChanged sends it to the player with each new trim.
     */
    private var recordRangeOriginal: VideoRecordRange? = null

    /**
     * Working copy whose playFromMs and playToMs follow the trimmer handles; it is non-null only
     * between entering trimmer mode and returning to the timeline, and while set it counts as the
     * selected range.
     */
    private var recordRangeToTrim: VideoRecordRange? = null

    /**
     * Passed to editorSessionHelper.serialize together with the ranges each time the session is
     * saved.
     */
    var isTrimmingLocked = false

    var hasChanges: Boolean = false

    /**
     * Included unchanged in every ActionResult.Success this class produces.
     */
    var trackData: TrackData? = null

    /**
     * Latest background save; each new save cancels the previous one, so only the newest ranges
     * finish writing.
     */
    private var serializeJob: Job? = null

    /**
     * Built from the editor config: total duration bounds used by export and the minimum trim
     * length used by the trimmer view.
     */
    private val trimmerConfig = TrimmerConfig(
        editorConfig.minTotalVideoDurationMs,
        editorConfig.maxTotalVideoDurationMs,
        editorConfig.minTrimDurationMs
    )

    private val playerCallback = PlayerCallbackHandler(this)

    /**
     * Only seeds rangesState with an empty list; ranges are read afterwards through currentRanges.
     */
    private var videoRanges: List<VideoRecordRange> = emptyList()

    /**
     * Current timeline thumbs.
     */
    private val timelineThumbs = MutableLiveData<Event<ThumbsThread.Info>>()

    /**
     * Emits incoming timeline thumbs one by one.
     */
    private val timelineThumbsEvents = MutableSharedFlow<ThumbsThread.IndexedThumb>(0, Int.MAX_VALUE)

    /**
     * Receives timeline thumbnail results from the ThumbsThread through a ThumbsConsumerProxy.
     */
    private val timelineThumbsConsumer = object : ThumbsConsumer {
        override fun onError(error: Throwable) {
        }

        override fun onIndexedThumb(thumb: ThumbsThread.IndexedThumb) {
            // Emits from a coroutine on the main dispatcher, so collectors get thumbs on the main
            // thread; the flow has no replay and an unbounded extra buffer, so the emit does not
            // suspend.
            scope(this@VideoTrimmerViewModel).launch(AppDispatchers.main()) {
                timelineThumbsEvents.emit(thumb)
            }
        }

        override fun onInfo(info: ThumbsThread.Info) {
            // Uses setValue, which LiveData permits only on the main thread, so onInfo must be
            // delivered there.
            timelineThumbs.value = Event(info)
            // Writing the same value back makes LiveData notify its observers again, so views
            // bound to the position refresh once the thumb info is known.
            durationState.value = durationState.value
        }
    }

    /**
     * Receives trimmer thumbnail results: bitmaps go to trimmerBitmaps, and the info becomes a
     * TrimmerThumbsInfo for the trimmer view.
     */
    private val trimmerThumbsConsumer = object : ThumbsConsumer {
        override fun onError(error: Throwable) {
        }

        override fun onIndexedThumb(thumb: ThumbsThread.IndexedThumb) {
            scope(this@VideoTrimmerViewModel).launch(AppDispatchers.main()) {
                trimmerBitmaps.emit(IndexedValue(thumb.index, thumb.bitmap))
            }
        }

        override fun onInfo(info: ThumbsThread.Info) {
            // The window shown by the trimmer is capped at the maximum total duration. For
            // example, playFromMs 2000 and playToMs 70000 with a 60000 ms maximum give
            // 2000..62000. Without a range to trim, the window is 0 to the maximum.
            val trimViewRange = recordRangeToTrim?.let {
                Range(it.playFromMs, min(it.playToMs, it.playFromMs + trimmerConfig.maxDurationMs))
            } ?: Range(0L, trimmerConfig.maxDurationMs)
            // The trim is re-applied only while the original range is still in the current list.
            // This pushes the capped bounds to the player and pauses unless playback is running.
            val index = currentRanges.indexOfFirst { it.id == recordRangeOriginal?.id }
            if (index > -1) {
                onTrimRangeChanged(
                    trimViewRange,
                    trimViewRange.lower,
                    playState.value != PlayState.PLAYING
                )
            }
            // The view gets the minimum trim length in microseconds, while the other durations
            // stay in milliseconds.
            val minTrimDurationUs = TimeUnit.MILLISECONDS.toMicros(trimmerConfig.minTrimDurationMs)
            val activeVideoRecordRange = recordRangeOriginal
            // Upper limit on the trimmed length: the shorter of the source duration and the
            // configured maximum, or 0 when no range is being trimmed.
            val maxDurationMs = activeVideoRecordRange?.let {
                min(it.sourceDurationMs, trimmerConfig.maxDurationMs)
            } ?: 0L
            val uri = recordRangeOriginal?.sourceUri ?: Uri.EMPTY
            // The aspect ratio comes from the first thumb, so info must carry at least one thumb;
            // first() throws on an empty list.
            val thumbsInfo = TrimmerThumbsInfo(
                info.durationMs,
                minTrimDurationUs,
                info.thumbsCount,
                maxDurationMs,
                trimViewRange,
                info.thumbDurationMs,
                uri,
                info.thumbs.first().ratio
            )
            trimmerThumbs.value = Event(thumbsInfo)
        }
    }

    /**
     * Trimmer thumbs info.
     */
    private val trimmerThumbs = MutableLiveData<Event<TrimmerThumbsInfo>>()

    /**
     * Emits indexed trimmer bitmaps.
     */
    val trimmerBitmaps = MutableSharedFlow<IndexedValue<Bitmap>>(0, 1)

    /**
     * Video ranges being edited.
     */
    private val rangesState = MutableLiveData<List<VideoRecordRange>>(videoRanges)

    /**
     * Range the timeline treats as active; replaceRange keeps it in step with edits, and leaving
     * the trimmer seeks to its start.
     */
    private val activeRange = MutableLiveData<VideoRecordRange?>(null)

    /**
     * Index reported by onVideoChanged; it picks the selected range and bounds the durations
     * summed before it.
     */
    private val selectedIndex = MutableLiveData<Event<Int>>()

    /**
     * Current playback position.
     */
    private val durationState = MutableLiveData<Long>()

    /**
     * Starts in timeline mode; setEditMode writes it last, so checks such as isTrimmerMode()
     * inside that method still see the previous mode.
     */
    private val modeState = MutableLiveData<EditMode>(EditMode.Timeline)

    /**
     * Per-range durations plus the trimmed length, recomputed by updateDuration.
     */
    private val durationResult = MutableLiveData<DurationResult>()

    /**
     * Saves the current user player state: paused or playing.
     */
    private val playState = MutableLiveData<PlayState>(PlayState.PAUSED)

    /**
     * Emits error messages to show.
     */
    private val titleState = MutableLiveData<Event<String>>()

    private val errorState = MutableLiveData<Event<ActionError>>()

    /**
     * Emits export result states like: success, failure, etc.
     * See [ActionResult].
     */
    private val actionState = MutableLiveData<Event<ActionResult>>()

    /**
     * Rotation of the range being trimmed.
     */
    private var rotationState: MutableLiveData<Rotation> = MutableLiveData()
    val rotation: LiveData<Rotation> = rotationState

    /**
     * Period used by recalculatePosition to wrap audio positions. It starts at -1 and must not be
     * 0 when that method runs, because the method divides by it.
     */
    var frameDuration: Long = -1L

    /**
     * True while fewer ranges than editorConfig.maxVideoRecords exist; recomputed on every
     * rangesState change.
     */
    val canAddMore: LiveData<Boolean> = Transformations.map(rangesState) {
        it.size < editorConfig.maxVideoRecords
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order. This block therefore runs
     * before the aspectItems initializer below, which reads aspectSettings through
     * sessionProvider, so the provider is initialized first.
     */
    init {
        sessionProvider.initialize()
    }

    /**
     * Marks the aspect whose class matches the current session aspect, or the only aspect when
     * there is just one. The selected entry is replaced by the session's own instance, so its
     * settings are kept.
     */
    private val aspectItems = MutableLiveData<List<SelectableItem<AspectSettings>>>(
        aspectsProvider.provide().aspects.let { aspects ->
            aspects.map {
                val isSelected = it::class == aspectSettings::class || aspects.size == 1
                SelectableItem(if (isSelected) aspectSettings else it, isSelected)
            }
        }
    )

    /**
     * Empty observer; registering it with observeForever in the later init block keeps aspectItems
     * active, and onCleared removes it.
     */
    private val aspectItemsObserver = Observer<List<SelectableItem<AspectSettings>>> {
    }

    private val playbackErrorListener = object : PlayerErrorListener {
        override fun onError(error: PlayerError) {
            Log.e("VideoTrimmerViewModel", "Playback error: $error")
            // postValue works from any thread, unlike setValue, so the listener can report from a
            // thread other than the main one.
            titleState.postValue(Event(context.getString(R.string.err_playback)))
        }
    }

    /**
     * Video ranges wrapped as selectable items.
     */
    val rangeItems = MutableLiveData<List<SelectableItem<VideoRecordRange>>>(emptyList())

    init {
        aspectItems.observeForever(aspectItemsObserver)
    }

    /**
     * Current editor session video ranges.
     */
    internal val currentRanges: List<VideoRecordRange>
        get() = rangesState.value ?: emptyList()

    /**
     * Video range currently selected in Editor.
     */
    private val currentSelectedRecordRange: VideoRecordRange?
        get() = recordRangeToTrim ?: currentRanges.getOrNull(selectedIndex.value?.content ?: -1)

    /**
     * Returns current aspect settings.
     */
    private val aspectSettings: AspectSettings
        get() = (sessionProvider.aspectSettingsState.flow as MutableStateFlow<AspectSettings>).value

    fun isPausedMode(): Boolean = modeState.value is EditMode.Paused

    fun isTimelineMode(): Boolean = modeState.value is EditMode.Timeline

    fun isThumbsMode(): Boolean = modeState.value is EditMode.Thumbs

    fun isTrimmerMode(): Boolean = modeState.value is EditMode.Trimmer

    /**
     * Returns true if the video has more pixels than Full HD.
     * @param [videoRecord] - video file to check.
     */
    fun isVideoHighResolution(videoRecord: VideoRecordRange): Boolean {
        // Reads the source's metadata. If setDataSource or the metadata read throws, the retriever
        // is released, and runCatching turns the failure into null.
        val metadata = runCatching {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, videoRecord.sourceUri)
                VideoMetadata(retriever)
            } catch (e: Exception) {
                retriever.release()
                throw e
            }
        }.getOrNull()
        // A source that cannot be read counts as 0×0 pixels, so it is never treated as high
        // resolution.
        val (videoWidth, videoHeight) = metadata?.use {
            Pair(it.width(), it.height())
        } ?: Pair(0, 0)
        val videoPreviewSize = VideoResolution.Exact.FHD
        // Compares the pixel count with the square of the FHD size value.
        return videoWidth * videoHeight > videoPreviewSize.size * videoPreviewSize.size
    }

    /**
     * Does nothing until a timeline thumbs request is set. Otherwise it computes source windows
     * around the position, clears queued messages with code 2 and then sends the new Load.
     */
    fun updateTimelineThumbs(position: Long) {
        val request = timelineThumbsRequest ?: return
        val ranges = calculateThumbRanges(position, request, currentRanges, false)
        timelineThumbsHandler?.let {
            it.removeMessages(2)
            it.sendCommand(ThumbsHandler.Command.Load(ranges))
        }
    }

    fun updateTrimmerThumbs(position: Long) {
        val request = trimmerThumbsRequest ?: return
        // Works on the range being trimmed alone, with trimmer offsets, so the thumbs cover that
        // range's whole source rather than only its played part.
        val ranges = calculateThumbRanges(position, request, listOfNotNull(recordRangeToTrim), true)
        trimmerThumbsHandler?.let {
            it.removeMessages(2)
            it.sendCommand(ThumbsHandler.Command.Load(ranges))
        }
    }

    /**
     * Outside the trimmer the changed duration is -1. In the trimmer it is the current trim
     * length; for example, playFromMs 1500 and playToMs 9500 give 8000.
     */
    private fun updateDuration() {
        val changedVideoDurationMs = if (isTrimmerMode()) {
            recordRangeToTrim?.let { it.playToMs - it.playFromMs } ?: 0L
        } else {
            -1L
        }
        durationResult.value = DurationResult(durations(currentRanges), changedVideoDurationMs)
    }

    fun stopPlayback() {
        // Sends message 400 with arg1 0 here and 1 in startPlayback; sendMessage does not wait, so
        // audio and the play state change on this thread at once.
        playbackHandler?.let { it.sendMessage(it.obtainMessage(400, 0, 0)) }
        audioPlayer.pause()
        playState.value = PlayState.PAUSED
    }

    fun startPlayback() {
        playbackHandler?.let { it.sendMessage(it.obtainMessage(400, 1, 0)) }
        // Audio restarts from the last reported position, and only for camera records (see
        // playAudio).
        playAudio(durationState.value ?: 0L)
        playState.value = PlayState.PLAYING
    }

    fun onExport(holder: SurfaceHolder?) {
        // Checks run in order: total duration within bounds, then free space for the summed play
        // durations. If either fails, the result is a Failure and playback is left untouched.
        val totalDurationMs = totalDuration(currentRanges)
        // One frame (33 ms) of tolerance on both bounds
        val allowedDuration = (trimmerConfig.minDurationMs - 33)..(trimmerConfig.maxDurationMs + 33)
        val result: Event<ActionResult>
        if (totalDurationMs in allowedDuration) {
            val playDurationMs = currentRanges.sumOf { it.playDurationMs }
            if (editorSessionHelper.hasEnoughSpace(playDurationMs)) {
                // Tears the player down and, when a surface is given, rebuilds it on that surface;
                // thumbnail handlers and any running export stop with it.
                releasePlayback()
                if (holder != null) {
                    createPlayer(holder)
                }
                result = Event(ActionResult.Processing)
                audioPlayer.pause()
                cancelExport(false)
                // Re-encoding on ExportThread happens only when the hardware class ranks below
                // PERF_C3_MEDIUM and at least one range is high resolution. In every other case
                // the export succeeds at once with the current ranges.
                val isSlowDevice = hardwareClassProvider.provide() < HardwareClass.PERF_C3_MEDIUM
                val hasHighResolution = currentRanges.any { isVideoHighResolution(it) }
                if (isSlowDevice && hasHighResolution) {
                    // The thread reports its own result later through actionState.postValue.
                    exportThread = ExportThread().also { it.start() }
                } else {
                    editorSessionHelper.setVideoRanges(currentRanges)
                    // postValue is delivered later on the main thread. The Processing value set at
                    // the end of this method is therefore seen first, and this Success replaces
                    // it.
                    actionState.postValue(Event(ActionResult.Success(currentRanges, trackData)))
                }
            } else {
                result = Event(ActionResult.Failure(NotEnoughSpaceException()))
            }
        } else {
            result = Event(ActionResult.Failure(DurationOutOfRangeException()))
        }
        actionState.value = result
    }

    private fun releasePlayback() {
        // Stops both thumbnail threads and any export. Then it clears pending player messages and
        // sends message 1 and then message 0, waiting for each, before dropping the handler.
        // createPlayer must run again before later playback messages have any effect.
        removeTrimmerActor()
        timelineThumbsHandler?.quit()
        timelineThumbsEvents.resetReplayCache()
        timelineThumbsHandler = null
        cancelExport(false)
        playbackHandler?.let {
            it.removeCallbacksAndMessages(null)
            it.sendAndWait(it.obtainMessage(1))
            it.sendAndWait(it.obtainMessage(0))
        }
        playbackHandler = null
    }

    /**
     * Starting audio from a currently selected video.
     */
    private fun playAudio(position: Long) {
        // Audio plays only for ranges whose source lies under the camera storage path;
        // recalculatePosition converts the position first.
        val range = currentSelectedRecordRange
        if (isCameraRecord(range)) {
            audioPlayer.seekTo(recalculatePosition(position, range))
            audioPlayer.play()
        }
    }

    /**
     * Seeks to the start of the selected item by summing the play durations before it. With
     * nothing selected, the sum covers every item and seekInRanges lands on the last range.
     */
    private fun updateNewRangesList() {
        val items = rangeItems.value ?: emptyList()
        val position = items.takeWhile { !it.isSelected }.sumOf { it.item.playDurationMs }
        seekInRanges(items.map { it.item }, position, false)
    }

    private fun setActiveRange(range: VideoRecordRange) {
        // The position is the play time of all ranges before the given one; an id that is not in
        // the list gives the total length.
        val position = currentRanges.takeWhile { it.id != range.id }.sumOf { it.playDurationMs }
        seekTo(position, false)
    }

    /**
     * Rebuilds the items only when the selection moves to a different aspect class. It always
     * rebuilds for Original, so that aspect is given the current ranges again. An aspect whose
     * class is not in the list leaves nothing selected, unless there is only one aspect.
     */
    fun onSelectAspect(aspect: AspectSettings) {
        val currentAspects: List<SelectableItem<AspectSettings>> = aspectItems.value ?: emptyList()
        val oldIndex = currentAspects.indexOfFirst { it.isSelected }
        val newIndex = currentAspects.indexOfFirst {
            it.item::class == aspect::class
        }
        val aspectIsSame = oldIndex == newIndex
        if (!aspectIsSame || aspect is EditorAspectSettings.Original) {
            val aspects = aspectsProvider.provide().aspects
            val adapterItems = aspects.mapIndexed { index, editorAspectSettings ->
                val isSelected = index == newIndex || aspects.size == 1
                if (isSelected && editorAspectSettings is EditorAspectSettings.Original) {
                    editorAspectSettings.setVideoRanges(currentRanges)
                }
                SelectableItem(editorAspectSettings, isSelected)
            }
            aspectItems.value = adapterItems
        }
    }

    private fun serializePredicate() {
        // Cancels the previous save, then snapshots the ranges with toList before serializing on
        // the IO dispatcher.
        serializeJob?.cancel()
        serializeJob = scope(this).launch(Dispatchers.IO) {
            editorSessionHelper.serialize(currentRanges.toList(), isTrimmingLocked)
        }
    }

    fun setEditMode(mode: EditMode) {
        // Each branch runs while modeState still holds the old mode; the new mode is stored only
        // at the end.
        when (mode) {
            is EditMode.Trimmer -> {
                // Both the original and the working range are copies, so trimming leaves the list
                // entry itself unchanged.
                recordRangeOriginal = currentRanges.firstOrNull { it.id == mode.recordToTrim.id }
                    ?.copy()
                recordRangeToTrim = recordRangeOriginal?.let {
                    it.copy(
                        playFromMs = it.playFromMs,
                        playToMs = it.playToMs,
                        rotation = it.rotation,
                    )
                }
                rotationState.value = recordRangeToTrim?.rotation
                Log.d("VideoTrimmerViewModel", "setVideoRecordRangeToTrim = $recordRangeOriginal")

                val indexed = currentRanges.withIndex().firstOrNull {
                    it.value.id == recordRangeOriginal?.id
                }
                // If the range is in the list, the player gets message 200 with its index,
                // playback starts and the trimmer thumbs thread is set up. isTrimmerMode() is
                // still false here unless the previous mode was the trimmer. In that case
                // setupTrimmerThumbnailsHandler sends no first Load itself; it comes from
                // onPositionChanged or onTrimRangeChanged.
                if (indexed != null) {
                    playbackHandler?.let { it.sendMessage(it.obtainMessage(200, indexed.index, -1)) }
                    startPlayback()
                    setupTrimmerThumbnailsHandler()
                }
                // Runs before modeState changes, so the duration reported here still reflects the
                // previous mode.
                updateDuration()
            }
            is EditMode.Timeline -> {
                // On leaving the trimmer, its thumbs thread stops and the player gets message 100.
                // The timeline then seeks back to the active range, and both trim copies are
                // dropped.
                if (isTrimmerMode()) {
                    removeTrimmerActor()
                    playbackHandler?.let { it.sendMessage(it.obtainMessage(100)) }
                    activeRange.value?.let { setActiveRange(it) }
                    recordRangeOriginal = null
                    recordRangeToTrim = null
                    updateDuration()
                }
                stopPlayback()
            }
            is EditMode.Paused -> stopPlayback()
            is EditMode.Thumbs -> {
                // Marks the item whose id matches the selected range, then seeks to that range's
                // start.
                val rangeItemsList = currentRanges.map {
                    SelectableItem(it, it.id == mode.selectedRange.id)
                }
                rangeItems.value = rangeItemsList
                setActiveRange(mode.selectedRange)
                stopPlayback()
            }
        }
        modeState.value = mode
    }

    fun seekTo(position: Long, pausePlayback: Boolean) {
        seekInRanges(currentRanges, position, pausePlayback)
    }

    /**
     * Maps a position on the joined play timeline to a position on the concatenated source
     * timeline, then sends it to the player.
     */
    private fun seekInRanges(ranges: List<VideoRecordRange>, position: Long, pausePlayback: Boolean) {
        val rangeDurations = durations(ranges)
        // A position at or past the total length falls through the loop and stays on the last
        // range; an empty list leaves index at -1, so ranges must be non-empty.
        var index = rangeDurations.lastIndex
        var passedDuration = 0L
        for (i in rangeDurations.indices) {
            if (rangeDurations[i] + passedDuration > position) {
                index = i
                break
            }
            passedDuration += rangeDurations[i]
        }
        // Trimmed out parts of the preceding ranges are skipped in the source timeline
        var skippedDuration = 0L
        for (range in ranges.take(index)) {
            skippedDuration += range.sourceDurationMs - range.playDurationMs
        }
        // Example: durations [5000, 3000] and position 6500 give index 1. If range 0 has a 6000 ms
        // source with 5000 ms played, skippedDuration is 1000. The result is 1000 + playFromMs of
        // range 1 + 6500, which is range 0's full source plus 1500 ms into range 1's played part.
        val globalPosition = skippedDuration + ranges[index].playFromMs + position
        if (pausePlayback) {
            stopPlayback()
        }
        playbackHandler?.let {
            // Drops any earlier message 1100 still queued, so only this position is handled. The
            // Long is passed as upperBits of it in arg1 and as its low 32 bits in arg2.
            it.removeMessages(1100)
            it.sendMessage(it.obtainMessage(1100, upperBits(globalPosition), globalPosition.toInt()))
        }
    }

    /**
     * Decides by prefix: a range is a camera record when its URI string starts with the camera
     * storage path; null never is.
     */
    private fun isCameraRecord(range: VideoRecordRange?): Boolean {
        if (range == null) {
            return false
        }
        val sourceUri = range.sourceUri.toString()
        val cameraStoragePath = editorSessionHelper.getCameraStorage().path
        return sourceUri.startsWith(cameraStoragePath)
    }

    fun canSelectAspect(): Boolean = (aspectItems.value?.size ?: 0) > 1

    private fun removeTrimmerActor() {
        trimmerThumbsHandler?.quit()
        trimmerThumbsHandler = null
    }

    /**
     * Only a caller passing true gets a Failure(ExportCanceledException) result. Interrupting the
     * thread also flags its current muxer work as canceled.
     */
    fun cancelExport(notifyCanceled: Boolean) {
        if (notifyCanceled) {
            actionState.value = Event(ActionResult.Failure(ExportCanceledException()))
        }
        exportThread?.interrupt()
        exportThread = null
    }

    /**
     * Returns whether the selection moved; the seek to the selected item runs in both cases.
     */
    fun setActiveRangeItem(index: Int): Boolean {
        val items = rangeItems.value ?: emptyList()
        val oldIndex = items.indexOfFirst { it.isSelected }
        val changed = index != oldIndex
        if (changed) {
            val rangeItemsList = items.mapIndexed { i, rangeItem ->
                rangeItem.copy(isSelected = i == index)
            }
            rangeItems.value = rangeItemsList
        }
        updateNewRangesList()
        return changed
    }

    /**
     * An unknown id leaves the list unchanged, but the session is still saved and the durations
     * are recomputed.
     */
    fun updateVideoRecord(videoRange: VideoRecordRange) {
        val index = currentRanges.indexOfFirst { it.id == videoRange.id }
        if (index > -1) {
            replaceRange(index, videoRange)
        }
        serializePredicate()
        updateDuration()
    }

    /**
     * Re-applies the selected aspect, which refreshes an Original aspect with the current ranges.
     * Unless the editor is paused, it also stores the aspect in the session.
     */
    fun applyAspectCoverIfNeeded() {
        val selected = (aspectItems.value ?: emptyList()).firstOrNull { it.isSelected } ?: return
        onSelectAspect(selected.item)
        if (!isPausedMode()) {
            applySelectedAspect()
        }
    }

    /**
     * Does nothing while no trim is active. Otherwise it updates the working copy and sends
     * message 300 with TrimParams carrying the original range, replacing any queued one, so rapid
     * handle drags leave a single pending update.
     */
    fun onTrimRangeChanged(range: Range<Long>, position: Long, pausePlayback: Boolean) {
        val original = recordRangeOriginal ?: return
        recordRangeToTrim = recordRangeToTrim?.copy(
            playFromMs = range.lower,
            playToMs = range.upper,
        )
        playbackHandler?.let {
            it.removeMessages(300)
            it.sendMessage(it.obtainMessage(300, PlayerHandler.TrimParams(range, position, pausePlayback, original)))
        }
        if (pausePlayback) {
            stopPlayback()
        }
        updateTrimmerThumbs(position)
        updateDuration()
    }

    /**
     * Writes a fresh list so LiveData observers get a new instance. It keeps activeRange pointing
     * at the edited copy and forwards the range to the player with message 700.
     */
    private fun replaceRange(index: Int, range: VideoRecordRange) {
        val ranges = currentRanges.toMutableList()
        ranges[index] = range
        rangesState.value = ranges
        if (activeRange.value?.id == range.id) {
            activeRange.value = range
        }
        playbackHandler?.let { it.sendMessage(it.obtainMessage(700, range)) }
    }

    /**
     * Index 0 resets the audio to the start of the selected range through recalculatePosition.
     */
    override fun onVideoChanged(index: Int) {
        selectedIndex.value = Event(index)
        if (index == 0) {
            audioPlayer.seekTo(recalculatePosition(0L, currentSelectedRecordRange))
        }
    }

    override fun onPositionChanged(position: Long) {
        val currVideoRecord = currentSelectedRecordRange
        val prevTime = durationState.value ?: 0L
        var currentPosition = position
        // Outside the trimmer, the reported position becomes a timeline position. For example,
        // index 1, a 5000 ms first range, a reported 3200 and playFromMs 1200 give 5000 + 3200 −
        // 1200 = 7000. In the trimmer the position is kept as reported.
        if (!isTrimmerMode()) {
            val index = selectedIndex.value?.content ?: 0
            val elapsed = durations(currentRanges.take(index)).sum() + position
            currentPosition = elapsed - (currentSelectedRecordRange?.playFromMs ?: 0L)
        }
        durationState.value = currentPosition
        // Audio follows only while not paused and on a camera record. When trimming, it restarts
        // only when the position moves backward. On the timeline it starts if stopped, and with a
        // single range it also restarts on a backward move.
        if (playState.value != PlayState.PAUSED && isCameraRecord(currVideoRecord)) {
            if (recordRangeToTrim != null) {
                if (prevTime > currentPosition) {
                    playAudio(currentPosition)
                }
            } else if (!audioPlayer.isPlaying()) {
                playAudio(currentPosition)
            } else if (currentRanges.size == 1 && currVideoRecord != null && prevTime > currentPosition) {
                playAudio(currentPosition)
            }
        } else {
            audioPlayer.pause()
        }
        // Thumbnails follow the position only in the mode that shows them.
        if (isTimelineMode()) {
            updateTimelineThumbs(currentPosition)
        } else if (isTrimmerMode()) {
            updateTrimmerThumbs(currentPosition)
        }
    }

    /**
     * Tears down the player, thumbs threads and export before releasing the audio player and
     * detaching the forever observer.
     */
    override fun onCleared() {
        Log.d("VideoTrimmerViewModel", "onCleared")
        releasePlayback()
        audioPlayer.release()
        aspectItems.removeObserver(aspectItemsObserver)
    }

    private fun applySelectedAspect() {
        // Needs a selected item, since first() throws otherwise. It saves the selected aspect to
        // the session, reads it back and publishes the stored value, falling back to the
        // provider's default when loading returns null.
        val selectedAspect = (aspectItems.value ?: emptyList()).first { it.isSelected }.item
        AspectsStore.save(sessionProvider.session(), selectedAspect)
        val storedAspect = AspectsStore.load(sessionProvider.session())
        (sessionProvider.aspectSettingsState.flow as MutableStateFlow<AspectSettings>).value =
            storedAspect ?: sessionProvider.aspectsProvider.provide().defaultAspect
    }

    /**
     * Calculates the audio position for the given playback position.
     */
    fun recalculatePosition(position: Long, videoRecord: VideoRecordRange?): Long {
        // Sums the durations of preceding ranges of one kind: camera records in the trimmer,
        // non-camera records otherwise. A null record means no shift.
        val precedingDuration = if (videoRecord != null) {
            val precedingRanges = currentRanges
                .takeWhile { it.id != videoRecord.id }
                .filter { if (isTrimmerMode()) isCameraRecord(it) else !isCameraRecord(it) }
            durations(precedingRanges).sum()
        } else {
            0L
        }
        // Outside the trimmer that sum is subtracted; inside it, the sum is added and the record's
        // playFromMs is subtracted. Example in the trimmer: preceding 4000, position 6000 and
        // playFromMs 1000 give 9000. With frameDuration 4000 the quotient 2 is at least 1, so the
        // result is 9000 % 4000 = 1000.
        val shiftedPosition = (if (!isTrimmerMode()) -precedingDuration else precedingDuration) + position -
            (if (isTrimmerMode() && videoRecord != null) videoRecord.playFromMs else 0L)
        // Positions past the first period wrap around
        return if (shiftedPosition / frameDuration >= 1L) abs(shiftedPosition % frameDuration) else shiftedPosition
    }

    fun setupThumbnailsHandler() {
        // Requires a timeline thumbs request, and any previous thread is quit first. Every range
        // contributes its whole source, 0 to sourceDurationMs with ROTATION_0, and the new thread
        // is prepared and started before the first Load.
        val request = timelineThumbsRequest ?: return
        timelineThumbsHandler?.quit()
        timelineThumbsEvents.resetReplayCache()
        timelineThumbsHandler = null
        val sources = currentRanges.map {
            ThumbsThread.Source(it.id, it.sourceUri, 0L..it.sourceDurationMs, Rotation.ROTATION_0)
        }
        val handler = ThumbsThread(
            context,
            request,
            sources,
            ThumbsConsumerProxy(timelineThumbsConsumer),
        ).startAndGetHandler() as ThumbsHandler?
        timelineThumbsHandler = handler
        if (handler != null) {
            (handler.ownerThread() as ThumbsThread?)?.prepare()
            handler.sendCommand(ThumbsHandler.Command.Start)
        }
        // The first Load is sent only in timeline mode, around the last reported position.
        if (isTimelineMode()) {
            updateTimelineThumbs(durationState.value ?: 0L)
        }
    }

    fun setupTrimmerThumbnailsHandler() {
        val request = trimmerThumbsRequest ?: return
        removeTrimmerActor()
        // Uses only the range being trimmed, or every current range when none is set.
        val videoRecords = recordRangeToTrim?.let { listOfNotNull(it) } ?: currentRanges
        val sources = videoRecords.map {
            ThumbsThread.Source(it.id, it.sourceUri, 0L..it.sourceDurationMs, Rotation.ROTATION_0)
        }
        val handler = ThumbsThread(
            context,
            request,
            sources,
            ThumbsConsumerProxy(trimmerThumbsConsumer),
        ).startAndGetHandler() as ThumbsHandler?
        trimmerThumbsHandler = handler
        if (handler != null) {
            (handler.ownerThread() as ThumbsThread?)?.prepare()
            handler.sendCommand(ThumbsHandler.Command.Start)
        }
        if (isTrimmerMode()) {
            updateTrimmerThumbs(durationState.value ?: 0L)
        }
    }

    fun discardTrimming() {
        // Throws IllegalStateException when no trim is active. Otherwise it restores the original
        // bounds, pausing unless playing, and returns to the timeline.
        val range = recordRangeOriginal ?: throw IllegalStateException("Video record range must exist!")
        onTrimRangeChanged(
            Range(range.playFromMs, range.playToMs),
            range.playFromMs,
            playState.value != PlayState.PLAYING
        )
        setEditMode(EditMode.Timeline)
    }

    /**
     * Calculates the source time ranges whose thumbs are needed around the given position.
     */
    private fun calculateThumbRanges(
        position: Long,
        request: ThumbsThread.Params,
        ranges: List<VideoRecordRange>,
        isTrimmer: Boolean,
    ): List<LongRange> {
        // The half-window is 1.5 times the visible duration, which is first raised to at least
        // 60000 ms. A visible 20000 ms therefore gives 90000, so position 10000 spans
        // -80000..100000.
        val halfWindow = (request.visibleDurationMs.coerceAtLeast(60000L) * 1.5F).roundToLong()
        val windowStart = position - halfWindow
        val windowEnd = position + halfWindow
        var offset = 0L
        // offset is the play time of the ranges before the current one. On the timeline, a 30000
        // ms range played from 2000 at offset 0 gives 0..30000 in play time, shifted to
        // 2000..32000 in its source. Ranges outside the window get LongRange.EMPTY, so the result
        // keeps one entry per range.
        return ranges.map { range ->
            val rangeEnd = if (isTrimmer) range.sourceDurationMs else range.playDurationMs + offset
            val thumbsRange = if (rangeEnd >= windowStart && offset <= windowEnd) {
                val start = windowStart.coerceAtLeast(offset) - offset
                val end = windowEnd.coerceAtMost(rangeEnd) - offset
                // In the trimmer the range end is the source duration without the offset, and no
                // shift is applied, so the window is read directly as source time.
                val shift = if (isTrimmer) 0L else range.playFromMs
                (start + shift)..(end + shift)
            } else {
                LongRange.EMPTY
            }
            offset += range.playDurationMs
            thumbsRange
        }
    }

    /**
     * Creates the player for the given surface.
     */
    private fun createPlayer(holder: SurfaceHolder) {
        // Gives the player its own copy of the ranges, sized for the current aspect ratio, then
        // seeks it to the last reported position.
        val newVideoRanges: MutableList<VideoRecordRange> = ArrayList()
        newVideoRanges.addAll(currentRanges)
        val videoResolution = mediaResolutionProvider.provide()
        val size = mediaSizeResolver.resolve(videoResolution).provideForAspect(aspectSettings.getAspectRatio())
        playbackHandler = PlayerThread(
            context,
            holder,
            playerCallback,
            newVideoRanges,
            size,
            playbackErrorListener
        ).startAndGetHandler() as PlayerHandler?
        seekTo(durationState.value ?: 0L, false)
    }

    /**
     * Sealed class describing editor states.
     */
    sealed class EditMode {

        /**
         * Default state showing the timeline.
         */
        object Timeline : EditMode()

        /**
         * Editor state, responsible for record trimming.
         *
         * @param recordToTrim the record on which trimming is performed.
         */
        data class Trimmer(val recordToTrim: VideoRecordRange) : EditMode()

        /**
         * Playback stopped with no other state change.
         */
        object Paused : EditMode()

        /**
         * Editor state with a selected range.
         *
         * @param selectedRange the selected range.
         */
        data class Thumbs(val selectedRange: VideoRecordRange) : EditMode()
    }

    /**
     * Outcome of onExport and of the export thread, delivered through actionState.
     */
    sealed class ActionResult {
        data class Success(
            val videoRecordRanges: List<VideoRecordRange>,
            val trackData: TrackData?,
        ) : ActionResult()

        /**
         * Set while export is under way.
         */
        object Processing : ActionResult()

        /**
         * reason is null when the export thread fails.
         */
        data class Failure(val reason: Exception? = null) : ActionResult()
    }

    /**
     * durationList comes from durations(currentRanges); changedVideoDurationMs is -1 outside the
     * trimmer.
     */
    data class DurationResult(val durationList: List<Long>, val changedVideoDurationMs: Long)

    /**
     * Re-encodes high-resolution ranges into new files, swaps them into the range list by id and
     * posts the outcome; interrupt() also marks the current work as canceled.
     */
    private inner class ExportThread : Thread() {

        /**
         * Checked before each range; set by interrupt().
         */
        private var isCanceled: Boolean = false

        /**
         * Work for the range in progress, kept so interrupt() can flag it.
         */
        private var muxerWork: VideoMuxerWork? = null

        /**
         * Re-encodes each range into its output file and returns the new ranges.
         */
        @Throws(ExportException::class, InterruptedException::class)
        fun exportRanges(ranges: List<Pair<VideoRecordRange, File>>): List<VideoRecordRange> {
            // Holds one list per input pair, flattened at the end; each pair here yields a single
            // exported range.
            val exportedRanges = ArrayList<List<VideoRecordRange>>(ranges.size)
            for ((range, outputFile) in ranges) {
                // A cancel between ranges ends the export with InterruptedException; within a
                // range, the work's flag leads to ExportException instead.
                if (isCanceled) throw InterruptedException()
                val work = VideoMuxerWork(context, videoDecoderFactory)
                muxerWork = work
                val sourceRanges = listOf(range)
                // The output size follows the source's own aspect, using an Original aspect given
                // just this range.
                val originalAspect = EditorAspectSettings.Original()
                originalAspect.setVideoRanges(listOf(range))
                val videoResolution = mediaResolutionProvider.provide()
                val outputSize = mediaSizeResolver.resolve(videoResolution)
                    .provideForAspect(originalAspect.getAspectRatio())
                val paramsList = listOf(VideoMuxerWork.Params(sourceRanges, outputFile, false, outputSize))
                val results = ArrayList<VideoRecordRange>(paramsList.size)
                // A fresh EGL context is created for each range and released when that range's
                // loop ends.
                val eglCore = EglCore(null, 2)
                for (params in paramsList) {
                    if (work.isCanceled) {
                        eglCore.release()
                        throw ExportException("Canceled", null)
                    }
                    val videoSize = params.size
                    val outputPath = params.file.absolutePath
                    val isMuted = params.isMuted
                    val videoRanges = params.ranges
                    val encoderSync = EncoderSync()
                    GlUtils.checkGlError("Prepare GL in Export Thread")
                    // Muted outputs get no audio encoder params; the params here are never muted,
                    // so default audio is encoded.
                    val audioConfig = if (isMuted) {
                        AudioMixConfig(emptyList(), Uri.EMPTY)
                    } else {
                        AudioMixConfig(listOf(AudioEncoderParams.Default()), Uri.EMPTY)
                    }
                    val encoder: VideoEncoder
                    // The encoder writes straight to the output path. Any failure while creating
                    // or preparing it releases EGL and becomes ExportException.
                    try {
                        val format = createVideoFormat(videoSize, 1.0F)
                        encoder = VideoEncoder(
                            null,
                            null,
                            outputPath,
                            audioConfig,
                            encoderSync,
                            0L,
                            1.0F,
                            format,
                            videoSize
                        )
                        encoder.prepare()
                    } catch (e: Exception) {
                        eglCore.release()
                        throw ExportException("Cannot create video!", e)
                    }
                    // The encoder's input surface becomes the GL draw target. Culling, depth
                    // testing and blending are turned off, and the viewport matches the output
                    // size with a transparent black clear colour.
                    val windowSurface = WindowSurface(eglCore, encoder.inputSurface(), true)
                    encoder.start()
                    windowSurface.makeCurrent()
                    GLES20.glDisable(GLES20.GL_CULL_FACE)
                    GLES20.glDisable(GLES20.GL_DEPTH_TEST)
                    GLES20.glDisable(GLES20.GL_BLEND)
                    GLES20.glViewport(0, 0, videoSize.width, videoSize.height)
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F)
                    val program = n_2(10)
                    // Nanosecond position in the output where the next range starts; each range
                    // adds its processed length.
                    var timeOffsetNs = 0L
                    for (videoRange in videoRanges) {
                        if (work.isCanceled) {
                            eglCore.release()
                            program.a()
                            windowSurface.release()
                            throw ExportException("Canceled", null)
                        }
                        val sourceUri = videoRange.sourceUri
                        // Converts milliseconds to nanoseconds: playFromMs 1500 gives
                        // 1,500,000,000 ns.
                        val startNs = videoRange.playFromMs * 1000000L
                        val endNs = videoRange.playToMs * 1000000L
                        val trimWork = VideoTrimWork(
                            work.context,
                            work.decoderFactory,
                            timeOffsetNs,
                            startNs,
                            endNs,
                            audioConfig,
                            sourceUri,
                            encoder,
                            windowSurface,
                            encoderSync,
                            program,
                            videoSize,
                            videoRange.rotation,
                            videoRange.videoDrawParams
                        )
                        try {
                            // Audio is decoded for the trimmed span. A decode failure is printed
                            // and, like a missing buffer, replaced by silence lasting endNs −
                            // startNs.
                            if (trimWork.audioMixConfig != null) {
                                trimWork.audioBuffer =
                                    AudioDecodeWork.decode(work.context, sourceUri, startNs, endNs, true).byteBuffer
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (trimWork.audioBuffer == null) {
                            trimWork.audioBuffer = silentAudioBuffer(trimWork.endNs - trimWork.startNs)
                        }
                        try {
                            // The decoder starts from the range's start offset. A failure leaves
                            // firstFrameTimeNs null, which ends the export for this range below.
                            val decoder = trimWork.decoderFactory.getVideoDecoder(
                                trimWork.context,
                                trimWork.sourceUri,
                                DecoderOutputBuffer(trimWork.frameListener),
                                trimWork.decoderConfig
                            )
                            trimWork.decoder = decoder
                            decoder.setStartOffsetNs(trimWork.startNs)
                            decoder.play()
                            decoder.clear()
                        } catch (e: Throwable) {
                            Log.e("VideoTrimWork", "Cannot decode video = ${e.message}")
                            trimWork.firstFrameTimeNs = null
                        }
                        val yuvTextures = trimWork.yuvTextures
                        // The YUV textures of this range are deleted after decoding, whatever the
                        // outcome.
                        GLES30.glDeleteTextures(yuvTextures.size, yuvTextures, 0)
                        GlUtils.logGlError("Clear YUV Textures")
                        val firstFrameTimeNs = trimWork.firstFrameTimeNs
                        val processedDurationNs = if (firstFrameTimeNs == null) {
                            null
                        } else {
                            // The length covers first to last frame plus one frame interval, and
                            // an unknown frame rate counts as 30. At 30 fps with frames from 0 to
                            // 9,966,666,666 ns this gives 33,333,333 + 9,966,666,666 =
                            // 9,999,999,999 ns.
                            var frameRate = trimWork.decoder?.frameRate ?: 0
                            if (frameRate == 0) {
                                frameRate = 30
                            }
                            TimeUnit.SECONDS.toNanos(1L) / frameRate + (trimWork.lastFrameTimeNs - firstFrameTimeNs)
                        }
                        // Without a first frame, the GL and encoder resources are released and the
                        // export fails, naming the source URI.
                        if (processedDurationNs == null) {
                            program.a()
                            windowSurface.release()
                            encoder.release()
                            eglCore.release()
                            throw ExportException("Could not process video = $sourceUri", null)
                        }
                        timeOffsetNs += processedDurationNs
                    }
                    // After all ranges, the stream is ended and the encoder released before the
                    // file is read back.
                    encoder.signalEndOfStream()
                    encoder.release()
                    windowSurface.release()
                    program.a()
                    val exportedRange: VideoRecordRange
                    try {
                        val uri = Uri.fromFile(File(outputPath))
                        // The exported range keeps the old id but plays the whole new file: 0 to
                        // its measured duration, with ROTATION_0 and draw params from the
                        // injector.
                        val durationMs = DurationExtractor().extract(work.context, uri, null)
                        val drawParams = Injector.get(VideoDrawParams::class.java, null, null)
                        exportedRange = VideoRecordRange(
                            range.id,
                            durationMs,
                            1.0F,
                            uri,
                            "video/mp4",
                            0L,
                            durationMs,
                            Rotation.ROTATION_0,
                            drawParams
                        )
                    } catch (e: IOException) {
                        // Read failures on the new file become ExportException.
                        throw ExportException("Cannot create video!", e)
                    } catch (e: IllegalArgumentException) {
                        throw ExportException("Cannot create video!", e)
                    }
                    results.add(exportedRange)
                }
                eglCore.release()
                exportedRanges.add(results)
            }
            return exportedRanges.flatten()
        }

        /**
         * Sets the flags before the standard interrupt, so a running export sees the cancel at its
         * next check.
         */
        override fun interrupt() {
            isCanceled = true
            muxerWork?.isCanceled = true
            super.interrupt()
        }

        /**
         * Only high-resolution ranges get an output file, placed in the draft storage root. The
         * export result then replaces those ranges, and the outcome is posted.
         */
        override fun run() {
            // create files for all records to re-encode
            val filesToWrite = currentRanges.filter { isVideoHighResolution(it) }.map {
                val dateFormatter by lazy(LazyThreadSafetyMode.NONE) {
                    SimpleDateFormat("MM_dd_yyyy_h_mm_ss_a")
                }
                // The name joins the current local time and the range's hash code.
                val filename = "${dateFormatter.format(Date())}_${it.hashCode()}.mp4"
                val fileUri = Uri.fromFile(draftManager.getStorageProvider().rootStorageDir)
                    .buildUpon()
                    .appendPath(filename)
                    .build()
                Pair(it, createFileForUri(fileUri))
            }

            // Exported ranges go through processRange and then replace the current ranges with the
            // same id; other ranges stay as they were. Any exception becomes Failure(null),
            // dropping the cause.
            val result = runCatching {
                val processedRanges = exportRanges(filesToWrite).map { editorSessionHelper.processRange(it) }
                currentRanges.map { range ->
                    processedRanges.firstOrNull { it.id == range.id } ?: range
                }
            }

            val exportResult = if (result.exceptionOrNull() == null) {
                val newRecords = result.getOrThrow()
                // On success, the session ranges are updated from this thread before the result is
                // posted.
                editorSessionHelper.setVideoRanges(newRecords)
                ActionResult.Success(newRecords, trackData)
            } else {
                ActionResult.Failure(null)
            }

            // The files written by this run are deleted on success and failure alike.
            filesToWrite.forEach { it.second.delete() }

            // Uses postValue because this runs off the main thread.
            actionState.postValue(Event(exportResult))
        }
    }

    /**
     * Kinds of action error that errorState can carry.
     */
    enum class ActionError {
        DELETE, SPLIT
    }
}
