package ly.img.android.pesdk.backend.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * PART
 *  This class represents the state of one VideoPart on the timeline.
 *  [VideoSource] is a abstract value point to the file path or the uri path. Both can not be null!
 */
open class VideoPart: Parcelable {
  @JvmField
  val videoSource: VideoSource

  @JvmField
  val startTime: Long
  @JvmField
  val endTime: Long

  constructor(videoSource: VideoSource, startTime: Long, endTime: Long) {
    this.videoSource = videoSource
    this.startTime = startTime
    this.endTime = endTime
  }

  /**
   * Wraps the uri in a VideoSource, so both constructors hold a non-null source.
   */
  constructor(uri: Uri, startTime: Long, endTime: Long) : this(VideoSource.create(uri), startTime, endTime)


  override fun describeContents(): Int {
    return 0
  }

  /**
   * The field order here must match createFromParcel, which reads the source first and then start
   * and end time.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(videoSource, flags)
    dest.writeLong(startTime)
    dest.writeLong(endTime)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<VideoPart> {
      // The non-null assertion throws if the parcel holds no source, in line with videoSource
      // being non-null.
      override fun createFromParcel(source: Parcel): VideoPart {
        return VideoPart(
            source.readParcelable<VideoSource>(VideoSource::class.java.classLoader)!!,
            source.readLong(),
            source.readLong()
        )
      }

      override fun newArray(size: Int): Array<VideoPart?> {
        return arrayOfNulls(size)
      }
    }
  }
}
