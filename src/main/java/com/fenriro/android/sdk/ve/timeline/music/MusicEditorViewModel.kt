/*
 * Holds the state of a music editing screen on top of a generic timeline editor: music tracks,
 * their trims, equalizer choices and a voice-over recording flow. Track lists arrive through
 * setMusicEffects, go to both the timeline and the playback controller, and any track without
 * extracted music data is prepared and applied in the background. A private view state drives the
 * recording flow, and resetViewState moves it back one step at a time. Recording state (output
 * file, job and start position) is kept in fields here and released through closeVolume or
 * cancelVoiceRecording.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.content.Context
import android.os.RemoteException
import android.os.Vibrator
import android.util.Log
import android.util.Range
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import audio.Equalizer
import base.TimelineEditorViewModel
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.ve.player.PlayerScaleType
import core.AppDispatchers
import core.MediaResolutionProvider
import core.MediaSizeResolver
import dialog.ConfirmationDialogProvider
import effects.MusicEffect
import extensions.fitToDuration
import extractor.MusicDataExtractor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import managers.DraftManager
import managers.DurationFormatter
import managers.TrackDataValidator
import model.EqualizerItem
import model.MusicEditorError
import model.MusicEditorRecordingState
import musiceditor.EqualizerEffectsHandler
import musiceditor.MusicEditorActionsProvider
import musiceditor.MusicEditorConfig
import playback.EditMusicPlayer
import player.PlayerManager
import recorder.VoiceRecorder
import recorder.VoiceRecorderListener
import render.RenderContext
import repository.EffectRepository
import repository.RecordedVoice
import session.SessionHelper
import utils.Event
import utils.ResultProvider
import validation.AddEffectError

/**
 * Constructor arguments without val are only forwarded to TimelineEditorViewModel; the rest are
 * kept for the music and recording features below.
 */
internal class MusicEditorViewModel(
    private val context: Context,
    playerManager: PlayerManager,
    maskRenderFactory: RenderContext,
    effectRepository: EffectRepository,
    mediaSizeResolver: MediaSizeResolver,
    mediaResolutionProvider: MediaResolutionProvider,
    vibrator: Vibrator,
    timelineDurationFormatter: DurationFormatter,
    sessionHelper: SessionHelper,
    playerScaleType: PlayerScaleType,
    private val musicEditorConfig: MusicEditorConfig,
    private val editMusicPlayer: EditMusicPlayer,
    private val trimmerDurationFormatter: DurationFormatter,
    private val actionsProvider: MusicEditorActionsProvider,
    private val trackDataValidator: TrackDataValidator,
    private val musicTrackProvider: ResultProvider<TrackData, Fragment>,
    private val musicDataExtractor: MusicDataExtractor,
    private val voiceRecorder: VoiceRecorder,
    private val draftManager: DraftManager,
    private val equalizer: Equalizer,
    private val equalizerEffectsHandler: EqualizerEffectsHandler,
    private val confirmationDialogProvider: ConfirmationDialogProvider
) : TimelineEditorViewModel<MusicEffect>(
    context,
    playerManager,
    maskRenderFactory,
    effectRepository,
    sessionHelper,
    mediaSizeResolver,
    vibrator,
    timelineDurationFormatter,
    mediaResolutionProvider,
    playerScaleType
) {

    /**
     * Trim bounds in the selected track's duration units, derived from the percentage range in
     * onTrimRangeChanged.
     */
    val trimRangeLiveData = MutableLiveData<LongRange>()
    val durationLiveData = MutableLiveData<Long>()

    /**
     * Last list passed to setMusicEffects; only written, the timeline itself is read through
     * getActiveMusics.
     */
    private var musicEffects: List<MusicEffect> = emptyList()

    private val recordingEvent = MutableLiveData<Event<MusicEditorRecordingState>>()
    private val viewState = MutableLiveData(MusicEditorViewState.EDIT_MUSIC)
    /**
     * Read-only mirror of viewState for observers; as a MediatorLiveData it only follows its
     * source while it has an active observer, and resetViewState reads its value.
     */
    val viewStateLiveData: LiveData<MusicEditorViewState> =
        MediatorLiveData<MusicEditorViewState>().apply {
            addSource(viewState) { state -> value = state }
        }

    /**
     * Raised when leaving EDIT_MUSIC, so the screen can ask before closing.
     */
    private val showConfirmation = MutableLiveData<Event<Boolean>>()

    private var volumeLevel = 1f
    val volumeLiveData = MutableLiveData<Float>()

    /**
     * Recorder error listener: reports RecordingFailed, picks a log message matching the exception
     * type, then closeVolume deletes the partial file, releases the recorder and returns to
     * EDIT_MUSIC.
     */
    private val errorHandler = object : VoiceRecorderListener {
        override fun onError(cause: Throwable) {
            errorEvent.j(
                Event(
                    MusicEditorError.RecordingFailed
                )
            )

            when (cause) {
                is IllegalArgumentException -> handleError(
                    cause,
                    "Set null or wrong AudioAttributes in AudioRecord " +
                            "or set null or wrong AudioFormat in AudioRecord " +
                            "or set wrong  audio source in AudioRecord " +
                            "or set invalid buffer size in AudioRecord " +
                            "or session ID in AudioRecord " +
                            "or unsupported channel configuration in AudioRecord " +
                            "or unsupported deprecated configuration in AudioRecord " +
                            "or set invalid audio source in AudioRecord " +
                            "or set invalid sample rate in AudioRecord " +
                            "or Unsupported sample encoding (Should be ENCODING_PCM_8BIT, ENCODING_PCM_16BIT, or ENCODING_PCM_FLOAT) " +
                            "or no valid capture preset in AudioAttributes argument in AudioRecord"
                )
                is UnsupportedOperationException -> handleError(
                    cause,
                    "Parameters set on the AudioRecord.Builder is incompatible, or they are not supported by the device, or the device was not available."
                )
                is IllegalStateException -> handleError(
                    cause,
                    "startRecording() called on an uninitialized AudioRecord " +
                            "or stop() called on an uninitialized AudioRecord."
                )
                is RemoteException -> handleError(
                    cause,
                    "Error talking to AudioService when handling full submix volume."
                )
                is IOException -> handleError(
                    cause,
                    "Error occurs when AudioRecord tried to get active microphones."
                )
                else -> handleError(
                    cause,
                    "Error occurs while buffering audio data."
                )
            }
            closeVolume()
        }
    }

    /**
     * Same LiveData instance as the handler's, so items rebuilt in selectEffect reach observers
     * directly.
     */
    val equalizerItemsLiveData: LiveData<List<EqualizerItem>> = equalizerEffectsHandler.itemsLiveData

    /**
     * Read once at construction; later config changes do not affect getMaxEffects.
     */
    private val maxEffectsCount = musicEditorConfig.maxEffects

    /**
     * Timeline position that cancelVoiceRecording seeks back to; stays 0 unless set elsewhere.
     */
    private var recordingPosition = 0
    private var trackIndex = 0
    /**
     * Current voice-over output; null when no recording file is held, and cleared by
     * deleteRecordingOutput even if deletion failed.
     */
    private var recordingOutput: RecordedVoice? = null
    private var pendingEffect: MusicEffect? = null
    /**
     * Cancelled through stopRecordingJob; null means there is nothing to cancel.
     */
    private var recordingJob: Job? = null

    /**
     * Appends to the active tracks, then registers with the player, and selects last because
     * selectEffect pauses playback and needs the effect to exist.
     */
    private fun addEffect(addedMusic: MusicEffect) {
        val musicInTimeline = getActiveMusics() + addedMusic
        updateEffects(musicInTimeline)
        playbackController.addEffect(addedMusic)
        selectEffect(addedMusic)
    }

    /**
     * Attaches the extracted music data to the given track, preferring its copy on the timeline.
     */
    private suspend fun prepareEffect(music: MusicEffect): MusicEffect {
        // Suspends until extraction is done, so callers must run it in a coroutine.
        val fileInfo = musicDataExtractor.extract(music.sourceUri, true)
        val preparedMusic = getActiveMusics().find {
            it.id == music.id
        } ?: music
        return preparedMusic.copy(
            musicData = fileInfo
        )
    }

    override fun getMaxEffects() = maxEffectsCount

    /**
     * Timeline and player get the list at once; the coroutine then handles only tracks lacking
     * musicData, one at a time, extracting on main and fitting and adding on the default
     * dispatcher.
     */
    override fun setMusicEffects(musicEffects: List<MusicEffect>) {
        this.musicEffects = musicEffects

        updateEffects(musicEffects)
        playbackController.setEffects(musicEffects)

        viewModelScope.launch(AppDispatchers.main()) {
            val musicsToApply = musicEffects.filter { music ->
                music.musicData == null
            }
            musicsToApply.forEach { music ->
                val preparedMusic = prepareEffect(music)
                withContext(AppDispatchers.default()) {
                    applyEffect(preparedMusic)
                }
            }
        }
    }

    /**
     * Every music track may be edited.
     */
    override fun isEditable(musicEffect: MusicEffect): Boolean {
        return true
    }

    /**
     * Moves each track earlier by offset without clamping, e.g. start 5000 with offset 2000
     * becomes 3000, and 1000 would become -1000.
     */
    override fun shiftEffects(offset: Int, effects: List<MusicEffect>): List<MusicEffect> {
        return effects.map { music ->
            music.copy(startOnTimeline = music.startOnTimeline - offset)
        }
    }

    fun stopRecordingJob() {
        // Safe-call makes this a no-op when no job was started.
        recordingJob?.cancel()
    }

    /**
     * The file is deleted before the recorder is released, and the screen returns to EDIT_MUSIC
     * regardless of recorder state.
     */
    fun closeVolume() {
        deleteRecordingOutput()
        voiceRecorder.release()
        viewState.j(MusicEditorViewState.EDIT_MUSIC)
    }

    fun deleteRecordingOutput() {
        recordingOutput?.let {
            try {
                // File.delete reports failure by returning false; only thrown RuntimeExceptions
                // reach the catch.
                File(it.filePath).delete()
            } catch (ex: RuntimeException) {
                errorEvent.m(Event(MusicEditorError.DeleteFileFailed))
                Log.w("MusicEditorViewModel", ex)
                handleError(ex, "Deleting the output file caused an exception")
            }
        }
        recordingOutput = null
    }

    override fun deleteSelectedEffect() {
        // Returns early without a selection; the player drops the track by id before it is removed
        // from the timeline and the selection cleared.
        val effect = getSelectedEffect() ?: return
        playbackController.removeEffect(effect.id)
        getSelectedEffect()?.let {
            deleteEffect(it)
            clearSelection()
        }
    }

    /**
     * Back-navigation step per state: EDIT_MUSIC asks for confirmation, an active recording is
     * stopped into STOP_VOICE_RECORDING, an idle or stopped recording is discarded, and volume
     * editing returns to EDIT_MUSIC; a null value does nothing.
     */
    fun resetViewState() {
        when (viewStateLiveData.value) {
            MusicEditorViewState.EDIT_MUSIC -> {
                setPlaying(false)
                showConfirmation.m(Event(true))
            }
            MusicEditorViewState.START_VOICE_RECORDING -> {
                if (voiceRecorder.isRecording()) {
                    stopVoiceRecording()
                    setPlaying(false)
                    setViewState(MusicEditorViewState.STOP_VOICE_RECORDING)
                } else closeVolume()
            }
            MusicEditorViewState.STOP_VOICE_RECORDING -> closeVolume()
            MusicEditorViewState.EDIT_VIDEO_VOLUME -> viewState.j(MusicEditorViewState.EDIT_MUSIC)
            else -> Unit
        }
    }

    /**
     * contentRange is in percent; with a duration of 60000 and range 25..75, the trim becomes
     * 15000..45000. Without a selected track the duration is 0, giving 0..0.
     */
    fun onTrimRangeChanged(contentRange: Range<Float>) {
        editMusicPlayer.setTrimRange(contentRange)

        val duration = byEffectId.value?.duration ?: 0L
        trimRangeLiveData.m(
            LongRange(
                (contentRange.lower * duration / 100).toLong(),
                (contentRange.upper * duration / 100).toLong()
            )
        )
    }

    //region Record Voice-Over

    fun cancelVoiceRecording() {
        // Removes the recorded track from the player, deletes its file, rewinds to where recording
        // began and returns to the start state so recording can be retried.
        recordingOutput?.let {
            playbackController.removeEffect(it.id)
        }
        deleteRecordingOutput()
        playbackController.seekTo(recordingPosition, false, false)
        viewState.j(MusicEditorViewState.START_VOICE_RECORDING)
    }

    /**
     * Playback is paused first; the equalizer list is then rebuilt with the track's equalizer
     * effect marked as current.
     */
    override fun selectEffect(effect: MusicEffect) {
        setPlaying(false)
        byEffectId.m(effect)
        val handler = equalizerEffectsHandler
        val equalizerEffect = handler.findEffect(effect.equalizerEffectId)
        handler.itemsLiveData.m(handler.buildItems(handler.availableEffects, equalizerEffect, null))
    }

    fun setViewState(viewState: MusicEditorViewState) {
        this.viewState.m(viewState)
    }

    fun stopVoiceRecording() {
        setViewState(MusicEditorViewState.STOP_VOICE_RECORDING)
        // Falls back to position 0 when the player has not yet reported a position.
        val position = positionLiveData.value ?: 0
        recordingEvent.m(Event(MusicEditorRecordingState(false, position)))
        // The job is cancelled inside a main-dispatcher coroutine, after the state and recording
        // event have been updated.
        viewModelScope.launch(AppDispatchers.main()) {
            stopRecordingJob()
        }
    }

    //endregion

    /**
     * Fits the effect into the video duration and adds it to the timeline and the player.
     */
    override fun applyEffect(effect: MusicEffect): Boolean {
        // Fitted to the total video length before adding; the player only receives the track if
        // tryAddEffect accepted it.
        val fittedEffect = fitToDuration(effect, videoEditor.getVideoParams().totalDuration)
        val isAdded = tryAddEffect(fittedEffect)
        if (isAdded) {
            playbackController.addEffect(fittedEffect)
        }
        return isAdded
    }

    override fun onSeek(position: Int) {
        super.onSeek(position)
    }

    /**
     * Find and delete the files of the specified music track in the draft directory.
     */
    override fun clearMusicInVideo(effect: MusicEffect) {
        // toFile only accepts file-scheme URIs. For song.mp3 the base name is song, so song.wav
        // and transformed_song.m4a anywhere under the draft directory are deleted.
        val name = effect.fileUri.toFile().nameWithoutExtension
        val draftDir = draftManager.currentDraft().value.dir

        // walkTopDown also yields directories, which match by name too; failed deletions are
        // ignored.
        for (musicFile in draftDir.walkTopDown()) {
            if (musicFile.nameWithoutExtension == name
                || musicFile.nameWithoutExtension == "transformed_$name"
            ) {
                musicFile.delete()
            }
        }
    }

    override fun shouldShowAddMusicButton(): AddEffectError? {
        // Returns null when a track may be added, otherwise the first failing reason, checked in
        // this order: track limit, remaining duration, free timeline space.
        val position = positionLiveData.value ?: 0
        val size = getActiveMusics().size
        val config = musicEditorConfig
        return when {
            size >= config.maxTracks -> MusicEditorError.TracksLimitReached
            // For a 10000 video at position 9500 with minTrackDuration 1000, only 500 remains, so
            // NotEnoughDuration is returned.
            videoDuration - position < config.minTrackDuration -> AddEffectError.NotEnoughDuration
            findAvailableRanges(
                getActiveMusics(),
                position.toLong(),
                musicEditorConfig.minTrackDuration
            ).isEmpty() -> AddEffectError.NoFreeSpace
            else -> null
        }
    }

    /**
     * Screen modes for the music editor; resetViewState defines how each one steps back.
     */
    enum class MusicEditorViewState {
        EDIT_MUSIC,
        START_VOICE_RECORDING,
        STOP_VOICE_RECORDING,
        EDIT_VIDEO_VOLUME
    }
}
