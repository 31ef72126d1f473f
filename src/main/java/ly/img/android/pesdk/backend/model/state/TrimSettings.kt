package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * This [ImglySettings] stores informations about trim timings and mute flag
 */
open class TrimSettings : ImglySettings {

  constructor() : this(null)

  /**
   * SILENT is the default of forceTrimMode.
   */
  enum class ForceTrim {
    ALWAYS,
    SILENT,
    IF_NEEDED
  }

  /**
   * Start time clamped so that the span up to [getEffectiveEndTime] stays between the minimal and the maximal video length.
   */
  fun getTrimmedLength(): Long {
    val endTime = getEffectiveEndTime()
    // Keeps the span between minimal and maximal length, e.g. end 10 s, max 4 s, min 0.5 s clamps
    // the start into 6 s to 9.5 s; neither bound goes below 0.
    return getStartTimeValue().coerceIn(
        (endTime - getMaximumVideoLengthInNanosecondsValue()).coerceAtLeast(0L),
        (endTime - getMinimalVideoLengthValue()).coerceAtLeast(0L)
    )
  }

  /**
   * @return the effective end time (or the video duration if it is not positive) minus [getTrimmedLength].
   */
  fun getRemainingDuration(): Long {
    // An end time that is not positive falls back to the video duration before the trimmed start
    // is subtracted.
    val endTime = getEffectiveEndTime().takeIf { it > 0 } ?: getStateModel(VideoState::class).duration
    return endTime - getTrimmedLength()
  }

  /**
   * A null [feature] is always allowed.
   */
  final override fun isFeatureAllowed(feature: Feature?): Boolean {
    // Otherwise allowed only when the settings have the feature.
    return feature?.let { hasFeature(it) } ?: true
  }

  /**
   * Duration of the video source.
   */
  fun getVideoDuration(): Long {
    return getStateModel(VideoState::class).duration
  }

  /**
   * Trim mode, not reverted by the history ([RevertStrategy.NONE]).
   */
  var forceTrimMode by DelegatedProperty(
      ForceTrim.SILENT, ForceTrim::class.java, RevertStrategy.NONE, true, emptyArray(), Feature.TRIM
  )

  /**
   * Whether the audio is muted.
   */
  var isMuted by DelegatedProperty(
      false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, reactsTo = arrayOf
          ("TrimSettings.MUTE_STATE")
  )

  /**
   * If true, start and end times are taken without clamping them to the allowed video length.
   */
  private var allowEndFrameShiftingValue by DelegatedProperty(
      false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, reactsTo = arrayOf("TrimSettings.MUTE_STATE")
  )

  /**
   * The startTime value for trimming.
   */
  @get:JvmName("startTimeValueProperty") @set:JvmName("startTimeValueProperty")
  private var startTimeValue by DelegatedProperty(
      0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf
      ("TrimSettings.START_TIME"), Feature.TRIM
  )

  /**
   * The endTime value for trimming.
   * [endTimeValue] is only used if the value is larger than 0, otherwise the video duration is used.
   * Min value of $endTime is: ($startTime + $minimalVideoLength)
   * Max value of $endTime is: ($startTime + $maximumVideoLengthInNanoseconds)
   */
  @set:JvmName("endTimeValueProperty")
  private var endTimeValue by DelegatedProperty(
      -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf
      ("TrimSettings.END_TIME"), Feature.TRIM
  )

  /**
   * Minimal video length in nanoseconds.
   */
  @get:JvmName("minimalVideoLengthValueProperty")
  private var minimalVideoLengthValue by DelegatedProperty(
      500000000L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf
      ("TrimSettings.MIN_TIME"), Feature.TRIM
  )

  /**
   * Maximum length of the video in nanoseconds.
   * Values not larger than 0 allow the whole video duration.
   */
  @get:JvmName("maximumVideoLengthInNanosecondsValueProperty")
  private var maximumVideoLengthInNanosecondsValue by DelegatedProperty(
      -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf
      ("TrimSettings.MAX_TIME"), Feature.TRIM
  )

  /**
   * Minimal Video length property
   */
  fun getMinimalVideoLengthValue(): Long {
    return minimalVideoLengthValue
  }

  /**
   * The startTime value for trimming.
   *
   * @see [getEffectiveEndTime]
   */
  fun getStartTimeValue(): Long {
    return startTimeValue
  }

  /**
   * Return the maximum allowed Video length
   */
  fun getMaximumVideoLengthInNanosecondsValue(): Long {
    // A positive maximum is clamped between the minimal length and the video duration, e.g. 90 s
    // on a 60 s video gives 60 s; zero or negative falls back to the whole duration.
    return maximumVideoLengthInNanosecondsValue.takeIf { maximum -> maximum > 0 }?.let { maximum ->
      maximum.coerceIn(getMinimalVideoLengthValue(), getVideoDuration().coerceAtLeast(getMinimalVideoLengthValue()))
    }
        ?: getVideoDuration()
  }

  /**
   * The effectiveEndTime value for trimming.
   * [endTimeValue] is only used if it is larger than 0. Otherwise the [getVideoDuration] is used.
   * Min value of [getEffectiveEndTime] is: ($startTime + $[minimalVideoLengthValue])
   * Max value of [getEffectiveEndTime] is: ($startTime + $[getMaximumVideoLengthInNanosecondsValue])
   */
  fun getEffectiveEndTime(): Long {
    // note: endTime is set to videoDuration if value is ≤ 0
    val videoDuration = getVideoDuration().takeIf { length -> length > 1 } ?: Long.MAX_VALUE
    val startTime = getStartTimeValue()

    // Reading can write: with an unset end time and a maximum other than -1, the video duration is
    // stored through updateEndTime, so a later read sees a positive end time.
    return (endTimeValue.takeIf { it > 0 }
        ?: getVideoDuration()
            .also {
              if (maximumVideoLengthInNanosecondsValue != -1L) {
                updateEndTime(it)
              }
            })
        .coerceIn(
            (startTime + minimalVideoLengthValue).coerceAtMost(videoDuration),
            (startTime + getMaximumVideoLengthInNanosecondsValue()).coerceAtMost(videoDuration),
        )
  }

  /**
   * A [time] not larger than 0 is stored as it is. Otherwise it is clamped to the allowed video length,
   * unless end frame shifting is allowed.
   *
   * @param time between 0 and duration
   */
  fun updateEndTime(time: Long) {
    // Zero or negative means "use the video duration", so it is stored unclamped, and only when it
    // differs to avoid a needless change.
    if (time <= 0)
      if (endTimeValue != time)
        endTimeValue = time
      else Unit
    else if (allowEndFrameShiftingValue)
      // With end frame shifting, the start is first re-clamped against the current effective end,
      // then the new end is stored without clamping.
      setStartTimeValue(getTrimmedLength())
        .let { setEndTimeValue(time) }
    else {
      val startTime = getStartTimeValue()
      // A negative duration lifts the upper clamp to Long.MAX_VALUE, so only the start offsets
      // bound the end.
      val videoDuration = getVideoDuration().takeIf { length -> length >= 0 } ?: Long.MAX_VALUE
      setEndTimeValue(
          time.coerceIn(
              (startTime + minimalVideoLengthValue).coerceAtMost(videoDuration),
              (startTime + getMaximumVideoLengthInNanosecondsValue()).coerceAtMost(videoDuration)
          ))
    }
  }

  /**
   * Sets the start time, clamped to the allowed video length unless end frame shifting is allowed.
   *
   * @param time
   */
  fun updateStartTime(time: Long) {
    // Clamping uses the effective end, which may itself write the end time as a side effect.
    val value = if (allowEndFrameShiftingValue) time else {
      val endTime = getEffectiveEndTime()
      time.coerceIn(
          (endTime - getMaximumVideoLengthInNanosecondsValue()).coerceAtLeast(0L),
          (endTime - minimalVideoLengthValue).coerceAtLeast(0L)
      )
    }

    setStartTimeValue(value)
  }

  /** The trim start in nanoseconds (as [getStartTimeValue] / [setStartTimeValue]). */
  var start: Long
    get() = getStartTimeValue()
    set(value) = setStartTimeValue(value)

  /** The trim end in nanoseconds as set, 0 or less meaning none (see [getEffectiveEndTime]). */
  var end: Long
    get() = endTimeValue
    set(value) = setEndTimeValue(value)

  /** [getTrimmedLength] under the name the sprite layers read it by. */
  val trimmedDuration: Long
    get() = getTrimmedLength()

  /** [start] under the name the panels read it by. */
  @get:JvmName("startTimeProperty")
  val startTime: Long
    get() = start

  /** [end] (0 or less: none) under the name the panels read it by. */
  @get:JvmName("endTimeProperty")
  val endTime: Long
    get() = end

  /** [getStartTimeValue], under the name VideoState calls. */
  fun getStartTime(): Long = getStartTimeValue()

  /** [getEffectiveEndTime], under the name VideoState calls. */
  fun getEndTime(): Long = getEffectiveEndTime()

  fun setStartTimeValue(value: Long) {
    startTimeValue = value
  }

  fun setEndTimeValue(value: Long) {
    endTimeValue = value
  }

  /** Sets the minimal length of the trimmed video, in nanoseconds. */
  fun setMinimalVideoLength(nanoseconds: Long) {
    minimalVideoLengthValue = nanoseconds
  }

  /** Sets the maximum length of the trimmed video, in nanoseconds; values not larger than 0 allow the whole video. */
  fun setMaximumVideoLength(nanoseconds: Long) {
    maximumVideoLengthInNanosecondsValue = nanoseconds
  }

  final override fun clone() = super.clone()

  /**
   * Resets the trim of the video
   */
  fun resetTrim() {
    // Without the trim feature the stored times are left as they are.
    if (isFeatureAllowed(Feature.TRIM)) {
      setStartTimeValue(0)
      // -1 marks the end as unset so the video duration is used.
      setEndTimeValue(-1)
    }
  }

  /**
   * A null parcel builds the default settings, which the no-argument constructor relies on.
   */
  constructor(parcel: Parcel?) : super(parcel)

  companion object {
    // ///////////////////////////////////////////////////////////////////////////
    // / PARCEABLE CREATOR
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * [android.os.Parcelable.Creator] interface.
     */
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<TrimSettings> = object : Parcelable.Creator<TrimSettings> {
      /**
       * Creates a [TrimSettings] instance from the given [source].
       */
      override fun createFromParcel(source: Parcel): TrimSettings {
        return TrimSettings(source)
      }

      /**
       * Creates a [TrimSettings] array with a given [size].

       * @return Array with the given [size].
       */
      override fun newArray(size: Int): Array<TrimSettings?> {
        return arrayOfNulls(size)
      }
    }
  }
}
