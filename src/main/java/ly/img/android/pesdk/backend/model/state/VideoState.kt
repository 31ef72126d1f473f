package ly.img.android.pesdk.backend.model.state

import composition.PartListener
import composition.VideoCompositionPart
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.PlaybackTimer

/**
 * VideoState is responsible for video meta data and states
 */
open class VideoState : ImglyState(), PartListener {

  val loadState by lazy { getStateModel(LoadState::class.java) }
  val trimSettings by lazy { getStateModel(TrimSettings::class.java) }

  val playback = PlaybackTimer()

  /**
   * Return if the current video is valid. By default a video is valid.
   */
  var valid = true

  var durationNano: Long = -1L

  /**
   * Current duration of the video in Nanoseconds
   */
  val duration: Long
    get() {
      // A value of -1 means the duration is not known yet; it stays -1 and is fetched again on
      // each read while no source or format info is available.
      if (durationNano == -1L) {
        (loadState.videoSource)?.let { videoSource ->
          val videoFormatInfo = videoSource.fetchFormatInfo()
          videoFormatInfo?.let { durationNano = it.getDurationInNano() }
        }
      }

      return durationNano
    }

  /**
   * Return if this video is currently playing.
   */
  var playing = true
    private set

  /** [playing] under the name the panels and the composition operation read. */
  val isPlaying: Boolean
    get() = playing

  /** True while a seek is running; the timeline sliders set it while they scrub. */
  var isSeeking: Boolean
    get() = seeking
    set(value) {
      seeking = value
    }

  /** True when [startSeek] stopped the playback for the seek, so the seek's end may start it again. */
  var isSeekPaused = false

  @Volatile
  var dirty = true

  @set:JvmName("assignPresentationTime")
  var presentationTime: Long = 0
    private set

  /**
   * The current and actual presentation time of the video
   */
  fun setPresentationTime(presentationTime: Long) {
    // Dispatches only on a real change, so repeated frame times do not flood listeners.
    if (this.presentationTime != presentationTime) {
      this.presentationTime = presentationTime
      dispatchEvent("VideoState.PRESENTATION_TIME", false)
    }
  }

  private var endTime = 0L
  @set:JvmName("assignCurrentPart")
  var currentPart: VideoCompositionPart? = null
    private set

  var seekExact = false
    private set

  private var seeking: Boolean = false

  /**
   * Seek to the given position in time.
   *
   * @param time The time in NanoSeconds
   */
  fun seekTo(time: Long) {
    playback.seekTo(time)
    dispatchEvent("VideoState.REQUEST_SEEK", false)
  }

  fun startPlayback() {
    playing = true
    syncTime()
    dispatchEvent("VideoState.VIDEO_START", false)
  }

  fun stopPlayback() {
    playing = false
    syncTime()
    dispatchEvent("VideoState.VIDEO_STOP", false)
  }

  /** Runs or freezes the playback timer as [playing] and the seek state say. */
  fun updatePlaybackState() = syncTime()

  private fun syncTime() {
    if (playing && !seeking) {
      if (!playback.isRunning) {
        // Resumes from the stored time minus the offset, so starting the timer again continues
        // where it was paused instead of jumping.
        playback.read { time, _, offset ->
          playback.startAt(time - offset)
        }
        playback.isRunning = true
      }
    } else {
      // Covers both stopped playback and an active seek, so the timer is frozen at its current
      // time while scrubbing.
      playback.pause(playback.getCurrentTime())
    }
  }

  /**
   * Rewinds the playback to the beginning.
   */
  fun rewindPlayback() {
    if (playing) {
      playback.startAt(0)
      playback.isRunning = true
    } else {
      playback.pause(0)
    }
  }

  /**
   * Setup the current trim duration for the playback.
   */
  fun applyTrimRange() {
    // A positive end time means a composition part owns the range, so trim settings are applied
    // only when no part is selected.
    if (endTime <= 0) {
      val trimSettings = trimSettings
      val start = trimSettings.getStartTime()
      val end = trimSettings.getEndTime()
      playback.setRange(start, end)
    }
  }

  override fun onPartChanged(part: VideoCompositionPart) {
    // Reads the range from the stored current part, not the argument, so a call with any part
    // still uses the selected one.
    currentPart?.also {
      val start = it.getStartTimeInNano()
      endTime = it.getEndTimeInNano()

      playback.setRange(start, endTime)
    }
  }

  /**
   * Set the current active [VideoCompositionPart] that is visible right now
   */
  fun setCurrentPart(part: VideoCompositionPart?) {
    // Setting the part that is already current changes nothing, so this state keeps its listener.
    if (currentPart != part) {
      currentPart?.removeListener(this)
      currentPart = part

      if (part != null) {
        part.addListener(this)
        onPartChanged(part)
        // A running timer is reset to zero, a paused one is positioned at the part's own start
        // time.
        if (playback.isRunning) playback.seekTo(0L) else playback.seekTo(part.getStartTimeInNano())
      } else {
        // Clearing the end time lets applyTrimRange fall back to the trim settings.
        endTime = -1
        applyTrimRange()
        playback.seekTo(0)
      }

      dispatchEvent("VideoState.VIDEO_SELECTED", false)
    }
  }

  /**
   * This will determine if the video is playing or if the video needs to stop because it is
   * scrubbing on a timeline.
   */
  fun startSeek(preventPlayback: Boolean, exact: Boolean) {
    if (playing) {
      // With preventPlayback false the timer is only paused and playing stays true, so playback
      // can resume after the seek.
      if (preventPlayback) {
        stopPlayback()
        isSeekPaused = true
      } else playback.pause(playback.getCurrentTime())
    }

    seeking = true
    seekExact = exact

    dispatchEvent("VideoState.SEEK_START", false)
  }

  /** Ends a seek begun with [startSeek]: the playback timer runs again if the video is playing. */
  fun stopSeeking() {
    seeking = false
    isSeekPaused = false
    syncTime()
    dispatchEvent("VideoState.SEEK_STOP", false)
  }

}
