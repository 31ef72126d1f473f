/*
 * Describes one audio track asset whose title, artist, duration and cover can be given up front or
 * filled in lazily from its audio source. Each fetch method returns the stored value when there is
 * one. Otherwise, if the matching companion flag is set, it queries the source and caches the
 * result in the field, so later calls skip the query. Parceling writes the base fields first, then
 * the track fields in the order the parcel constructor reads them.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.UUID

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.AssetResolver

@Keep
class AudioTrackAsset : AbstractAsset {

  var title: String?
  var artist: String?

  internal var durationInSeconds = -1

  val audioSource: AudioSource
  override val configType = AudioTrackAsset::class.java

  internal var cover: ImageSource?
  @JvmOverloads
  constructor(
    id: String,
    audioSource: AudioSource,
    title: String? = null,
    artist: String? = null,
    durationInSeconds: Int = -1,
    cover: ImageSource? = null) : super(id) {
    this.audioSource = audioSource
    this.title = title
    this.artist = artist
    this.durationInSeconds = durationInSeconds
    this.cover = cover
  }

  /**
   * Generates a random id with the same prefix that createTemporaryAsset uses, so each call yields
   * an asset that is distinct under equals.
   */
  @JvmOverloads
  internal constructor(
    audioSource: AudioSource,
    title: String? = null,
    artist: String? = null,
    durationInSeconds: Int = -1,
    cover: ImageSource? = null
  ) : this("app_audio_unknown_" + UUID.randomUUID(), audioSource, title, artist, durationInSeconds, cover)

  constructor(parcel: Parcel) : super(parcel) {
    audioSource = parcel.readParcelable(AudioSource::class.java.classLoader)!!
    title = parcel.readString()
    artist = parcel.readString()
    durationInSeconds = parcel.readInt()
    cover = parcel.readParcelable(ImageSource::class.java.classLoader)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Returns an empty string when no artist is stored and metadata fetching is off or yields none;
   * a null metadata artist leaves the field null, so the next call queries again.
   */
  fun fetchArtist(): String {
    if (artist == null) {
      if (FETCH_ARTISTS_FROM_METADATA) {
        artist = audioSource.fetchMetadata().artist
      }
    }

    return artist ?: ""
  }

  fun fetchTitle(): String {
    if (title == null) {
      if (FETCH_ARTISTS_FROM_METADATA) {
        title = audioSource.fetchMetadata().title
      }
    }

    return title ?: ""
  }

  /**
   * Title, artist and duration lookups are all gated by FETCH_ARTISTS_FROM_METADATA. Missing
   * format info stores -1, which still counts as unknown, so later calls query again. Example:
   * durationInSeconds 0 with the flag off returns -1 and leaves the field unchanged.
   */
  fun fetchDuration(): Int {
    var duration: Int? = if (durationInSeconds <= 0) null else durationInSeconds
    if (duration == null) {
      if (FETCH_ARTISTS_FROM_METADATA) {
        val audioFormatInfo = audioSource.fetchFormatInfo()
        duration = audioFormatInfo?.durationInSeconds ?: -1
        durationInSeconds = duration
      } else {
        duration = -1
      }
    }

    return duration
  }

  /**
   * The cover is built from the audio source itself, only after the metadata reports a cover, and
   * is then cached; when no cover is found it stays null.
   */
  fun fetchCoverImageSource(): ImageSource? {
    if (cover == null) {
      if (FETCH_THUMBNAIL_FROM_METADATA) {
        cover = audioSource.fetchMetadata().let {
          if (it.cover != null) {
            ImageSource.create(audioSource)
          } else {
            null
          }
        }
      }
    }

    return cover
  }

  fun fetchCover(): Bitmap? {
    return fetchCoverImageSource()?.getBitmap()
  }

  override fun writeToParcel(
    dest: Parcel,
    flags: Int
  ) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(audioSource, flags)
    dest.writeString(title)
    dest.writeString(artist)
    dest.writeInt(durationInSeconds)
    dest.writeParcelable(cover, flags)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<AudioTrackAsset> {
      override fun createFromParcel(parcel: Parcel): AudioTrackAsset {
        return AudioTrackAsset(
          parcel)
      }

      override fun newArray(size: Int): Array<AudioTrackAsset?> {
        return arrayOfNulls(size)
      }

    }

    @JvmStatic
    fun createTemporaryAsset(
      resolver: AssetResolver<AudioTrackAsset>?,
      audioSource: AudioSource,
      title: String?,
      artist: String?,
      durationInSeconds: Int,
      preview: ImageSource?): AudioTrackAsset {
      val id = "app_audio_unknown_" + UUID.randomUUID()
      return AudioTrackAsset(id, audioSource, title, artist, durationInSeconds, preview).apply {
        flagAsTemporary(resolver)
      }
    }

    @JvmStatic
    fun createTemporaryAsset(
      resolver: AssetResolver<AudioTrackAsset>?,
      id: String,
      audioSource: AudioSource,
      title: String?,
      artist: String?,
      durationInSeconds: Int,
      preview: ImageSource?): AudioTrackAsset {
      return AudioTrackAsset(id, audioSource, title, artist, durationInSeconds, preview).apply {
        flagAsTemporary(resolver)
      }
    }

    @JvmField
    var FETCH_ARTISTS_FROM_METADATA = true
    @JvmField
    var FETCH_THUMBNAIL_FROM_METADATA = true
  }
}
