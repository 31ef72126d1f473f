package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The audio track laid over the video: which track (null for none), from which point of the track
 * it plays ([startInNanoseconds], the offset into the track) and how loud (0 .. 1).
 */
open class AudioOverlaySettings : ImglySettings {

    private var audioAssetValue: AudioTrackAsset? by SettingDelegate(
        null, AudioTrackAsset::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED"), null, null, null, null, null
    )

    /** Offset into the track where playback starts, in nanoseconds. */
    var startInNanoseconds: Long by SettingDelegate(
        0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("AudioOverlaySettings.START_TIME"), null, null, null, null, null
    )

    private var volumeValue: Float by SettingDelegate(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(), null, null, null, null, null
    )

    /** The selected track, null when no audio is laid over the video. */
    val audioAsset: AudioTrackAsset?
        get() = audioAssetValue

    /** Same as [audioAsset]. */
    val audioTrackAsset: AudioTrackAsset?
        get() = audioAssetValue

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /** Selects [asset] (null removes the overlay). */
    fun setAudioAsset(asset: AudioTrackAsset?) {
        audioAssetValue = asset
    }

    /** Sets where in the track playback starts, in nanoseconds. */
    fun setTimeOffset(offsetInNanoseconds: Long) {
        startInNanoseconds = offsetInNanoseconds
    }

    /** Loudness of the track, 0 (silent) .. 1. */
    fun getVolume(): Float = volumeValue

    fun setVolume(volume: Float) {
        volumeValue = volume.coerceIn(0f, 1f)
    }

    override fun reset() {
        setAudioAsset(null)
        setTimeOffset(0)
        setVolume(1f)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> = object : Parcelable.Creator<AudioOverlaySettings> {
            override fun createFromParcel(source: Parcel): AudioOverlaySettings = AudioOverlaySettings(source)

            override fun newArray(size: Int): Array<AudioOverlaySettings?> = arrayOfNulls(size)
        }
    }
}
