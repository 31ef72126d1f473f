/*
 * Describes one video clip for playback and editing through the getters of the implemented record
 * and source interfaces. It holds a source Uri and MIME type, the full duration, a speed, a play
 * window in milliseconds, a rotation and draw parameters. Unless given, the play window covers the
 * whole clip, from 0 to durationMs. writeToParcel and CREATOR must stay in step field by field,
 * since the parcel carries only order and no names.
 */
package com.fenriro.sdk.ve.domain

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.ve.player.VideoDrawParams
import di.InstanceFactory
import media.MediaSource
import media.VideoSource
import record.TimedRecord
import java.util.UUID

data class VideoRecordRange(
    private val mediaId: ParcelUuid = ParcelUuid(UUID.randomUUID()),
    private val durationMs: Long,
    private val speed: Float,
    private val sourceUri: Uri,
    private val mimeType: String = "video/mp4",
    private var playFromMs: Long = 0,
    private var playToMs: Long = durationMs,
    private var rotation: Rotation = Rotation.ROTATION_0,
    private val drawParams: VideoDrawParams = InstanceFactory.get(VideoDrawParams::class.java, null, null)
) : Parcelable, TimedRecord, VideoSource, MediaSource {
    init {
        val fileName = sourceUri.toString()
        val id = ParcelUuid(UUID.nameUUIDFromBytes(fileName.toByteArray(Charsets.UTF_8)))
    }

    override fun getSpeed(): Float {
        return speed
    }

    override fun getDurationMs(): Long {
        return durationMs
    }

    override fun getSourceUri(): Uri {
        return sourceUri
    }

    override fun getMediaId(): ParcelUuid {
        return mediaId
    }

    override fun getPlayFromMs(): Long {
        return playFromMs
    }

    override fun getPlayToMs(): Long {
        return playToMs
    }

    override fun getMimeType(): String {
        return mimeType
    }

    override fun getDrawParams(): VideoDrawParams = drawParams

    /**
     * This is the length of the play window, not of the source: for example, playFromMs 1000 and
     * playToMs 4000 give 3000, whatever durationMs or speed are.
     */
    fun getDuration(): Long {
        return playToMs - playFromMs
    }

    override fun getRotation(): Rotation {
        return rotation
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The field order here is the exact order the creator reads, so adding or moving a field
        // means changing both.
        out.writeParcelable(mediaId, flags)
        out.writeLong(durationMs)
        out.writeFloat(speed)
        out.writeParcelable(sourceUri, flags)
        out.writeString(mimeType)
        out.writeLong(playFromMs)
        out.writeLong(playToMs)
        // Rotation travels as its enum name, and Rotation.valueOf throws on read if the name is
        // not a known constant.
        out.writeString(rotation.name)
        // The draw params write themselves last and are read back last through
        // VideoDrawParams.CREATOR.
        drawParams.writeToParcel(out, flags)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoRecordRange> =
            object : Parcelable.Creator<VideoRecordRange> {
                override fun createFromParcel(parcel: Parcel): VideoRecordRange {
                    // The non-null assertions throw if the parcel holds null for the id, the Uri
                    // or the MIME type.
                    return VideoRecordRange(
                        parcel.readParcelable<ParcelUuid>(VideoRecordRange::class.java.classLoader)!!,
                        parcel.readLong(),
                        parcel.readFloat(),
                        parcel.readParcelable<Uri>(VideoRecordRange::class.java.classLoader)!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readLong(),
                        Rotation.valueOf(parcel.readString()!!),
                        VideoDrawParams.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<VideoRecordRange?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
