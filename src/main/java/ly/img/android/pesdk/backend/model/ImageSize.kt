package ly.img.android.pesdk.backend.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * A size object that represents a width and a height of an rectangular object.
 *
 * @param width Int The width of the image size object.
 * @param height Int The height of the image size object.
 * @param realWidth Int The real buffer width of the image size object.
 * @param realHeight Int The real buffer height of the image size object.
 * @param config the bitmap configuration like [Bitmap.Config.ARGB_8888]
 * @param rotation The rotation of the image.
 */
class ImageSize : Parcelable {
  val realWidth: Int

  val realHeight: Int

  val width: Int

  val height: Int

  val rotation: Int

  val config: Bitmap.Config

  /**
   * Get the aspect ratio of the image size.
   */
  val aspectRatio: Float
    get() {
      // An empty or negative size reports 1 instead of dividing by zero or giving a negative
      // ratio.
      return if (isInvalid()) 1f else width / height.toFloat()
    }

  @JvmOverloads
  constructor(
    realWidth: Int,
    realHeight: Int,
    config: Bitmap.Config = Bitmap.Config.ARGB_8888,
    rotation: Int = 0
  ) {
    this.realWidth = realWidth
    this.realHeight = realHeight
    this.rotation = rotation

    // A quarter turn swaps the axes, so width and height are the displayed size; 90 or 270 on a
    // 100x200 buffer gives 200x100. Only exact multiples of 90 with a remainder of 90 swap, so -90
    // keeps the buffer order.
    if (rotation % 180 == 90) {
      width = realHeight
      height = realWidth
    } else {
      width = realWidth
      height = realHeight
    }

    this.config = config
  }

  constructor(
    realWidth: Int,
    realHeight: Int,
    rotation: Int
  ) : this(realWidth, realHeight, Bitmap.Config.ARGB_8888, rotation)

  /**
   * The constructor to create an image size object.
   *
   * @param size the size of image
   * @param config the bitmap config options [Bitmap.Config.ARGB_8888]
   * @param rotation the rotation of the image, must be 0, 90, 180 or 270
   */
  constructor(
    size: IntArray,
    config: Bitmap.Config,
    rotation: Int
  ) : this(size[0], size[1], config, rotation)

  /**
   * Reads fields in the exact order writeToParcel writes them; both sides must change together.
   */
  constructor(parcel: Parcel) {
    this.realWidth = parcel.readInt()
    this.realHeight = parcel.readInt()
    this.width = parcel.readInt()
    this.height = parcel.readInt()
    this.rotation = parcel.readInt()
    this.config = parcel.readSerializable() as Bitmap.Config
  }

  /**
   * Equality uses only the displayed width, height and config, so a 100x200 buffer at 90 degrees
   * equals a 200x100 buffer at 0.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as ImageSize

    if (width != other.width) return false
    if (height != other.height) return false
    if (config != other.config) return false

    return true
  }

  /**
   * Hashes the same fields equals compares, keeping equal sizes in the same hash bucket.
   */
  override fun hashCode(): Int {
    var result = width
    result = 31 * result + height
    result = 31 * result + config.hashCode()
    return result
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * @suppress
   */
  fun isInvalid(): Boolean {
    // True when either displayed side is zero or negative, as with EMPTY.
    return width <= 0 || height <= 0
  }

  /** True when the size has no area, as EMPTY. */
  fun isEmpty(): Boolean = isInvalid()

  override fun writeToParcel(
    dest: Parcel,
    flags: Int
  ) {
    dest.writeInt(realWidth)
    dest.writeInt(realHeight)
    dest.writeInt(width)
    dest.writeInt(height)
    dest.writeInt(rotation)
    dest.writeSerializable(config)
  }


  companion object {
    /**
     * The instance of [ImageSize], does not has any definition. (0, 0)
     */
    @JvmField
    val EMPTY = ImageSize(0, 0, 0)

    @JvmField
    val CREATOR = object : Parcelable.Creator<ImageSize> {
      override fun createFromParcel(parcel: Parcel): ImageSize {
        return ImageSize(parcel)
      }

      override fun newArray(size: Int): Array<ImageSize?> {
        return arrayOfNulls(size)
      }

    }
  }

  override fun toString(): String {
    return "ImageSize(width=$width, height=$height, realWidth=$realWidth, realHeight=$realHeight, rotation=$rotation, config=$config)"
  }
}
