/*
 * Holds a watermark's image, size, inset and alignment as delegated properties, each with a
 * default and an event name in reactsTo. Instances are built empty through the no-argument
 * constructor or restored from a Parcel through CREATOR, both ending in the ImglySettings parcel
 * constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class WatermarkSettings : ImglySettings {

  /**
   * Passes a null parcel, so every property starts at its declared default.
   */
  constructor() : this(null)

  /**
   * Starts as null, so no image is set until one is assigned.
   */
  var image by DelegatedProperty<ImageSource?>(
      null, ImageSource::class.java, RevertStrategy.PRIMITIVE, true, reactsTo = arrayOf
      ("WatermarkSettings.IMAGE")
  )

  var sizeValue by DelegatedProperty(
      0.2f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, reactsTo = arrayOf
      ("WatermarkSettings.SIZE")
  )

  // By default a 5% border
  var insetValue by DelegatedProperty(
      0.05f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, reactsTo = arrayOf
      ("WatermarkSettings.INSET")
  )

  enum class Alignment {
    CENTER,
    TOP_LEFT, TOP_RIGHT,
    BOTTOM_LEFT, BOTTOM_RIGHT
  }

  /**
   * Defaults to TOP_RIGHT among the five Alignment positions.
   */
  var alignment by DelegatedProperty(
      Alignment.TOP_RIGHT, Alignment::class.java, RevertStrategy.PRIMITIVE, true, reactsTo = arrayOf
      ("WatermarkSettings.ALIGNMENT")
  )

  final override fun clone() = super.clone()

  constructor(parcel: Parcel?) : super(parcel)

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<WatermarkSettings> = object :
        Parcelable.Creator<WatermarkSettings> {
      // Restores the settings by handing the parcel to the parcel constructor.
      override fun createFromParcel(source: Parcel): WatermarkSettings {
        return WatermarkSettings(source)
      }

      // Every slot of the returned array starts as null.
      override fun newArray(size: Int): Array<WatermarkSettings?> {
        return arrayOfNulls(size)
      }
    }
  }
}
