/*
 * Parcelable settings that hold the editor's requested screen orientation, with each mode mapped
 * to an Android ActivityInfo orientation constant. Changing mode raises the
 * ORIENTATION_MODE_CHANGE event, while manifestValue is stored separately and raises none.
 */
package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UIConfigScreenOrientation(parcel: Parcel?) : ImglySettings(parcel), Parcelable {

  /**
   * MANIFEST maps to SCREEN_ORIENTATION_UNSPECIFIED and is the default mode.
   */
  enum class Mode(val activityInfoId: Int) {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
    LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED),
    MANIFEST(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    ;
  }

  var mode by DelegatedProperty(
    Mode.MANIFEST,
    Mode::class.java,
    RevertStrategy.NONE,
    true,
    arrayOf("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"),
    null,
    null,
    null,
    null,
    null
  )

  /**
   * The boxed Int class is given as the type, and the value starts at null. The empty event array
   * means changes announce nothing.
   */
  internal var manifestValue by DelegatedProperty<Int?>(
    null,
    Int::class.javaObjectType,
    RevertStrategy.NONE,
    true,
    emptyArray(),
    null,
    null,
    null,
    null,
    null
  )

  constructor() : this(null)


  /**
   * CREATOR rebuilds the settings from a Parcel through the Parcel constructor.
   */
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UIConfigScreenOrientation>
        = object : Parcelable.Creator<UIConfigScreenOrientation> {
      override fun createFromParcel(source: Parcel) = UIConfigScreenOrientation(source)
      override fun newArray(size: Int) = arrayOfNulls<UIConfigScreenOrientation>(size)
    }
  }
}
