/*
 * Base class for parcelable config assets whose identity rests on idWithoutVersion, which equals
 * and hashCode both use, while id adds a legacy version suffix when a subclass supplies one.
 * flagAsTemporary marks an asset as temporary and attaches an optional resolver. The parcel
 * constructor reads fields in the order writeToParcel writes them, so subclasses call super on
 * both paths before handling their own fields.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

import app.semver.LegacyVersion

import ly.img.android.pesdk.backend.model.AssetResolver

abstract class AbstractAsset : Parcelable {

  open val legacyVersion: LegacyVersion?
    get() = null

  var parentId: String? = null

  val idWithoutVersion: String

  /**
   * Example: idWithoutVersion "sticker" with legacy version 1.2.3 gives "sticker-v1_2_3"; with no
   * legacy version the id is idWithoutVersion unchanged.
   */
  val id: String
    get() {
      val legacyVersion = this.legacyVersion
      return if (legacyVersion != null) {
        "$idWithoutVersion-v${legacyVersion.major}_${legacyVersion.minor}_${legacyVersion.patch}"
      } else idWithoutVersion
    }

  var isTemporary: Boolean = false
    private set
  var resolver: AssetResolver<*>? = null
    private set

  constructor(id: String) {
    idWithoutVersion = id
  }

  constructor(parcel: Parcel) {
    parentId = parcel.readString()
    idWithoutVersion = parcel.readString()!!
    isTemporary = parcel.readByte() == 1.toByte()
    resolver = parcel.readParcelable<AssetResolver<*>>(
      AssetResolver::class.java.classLoader!!)
  }

  abstract val configType: Class<out AbstractAsset>

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as AbstractAsset

    // Only idWithoutVersion is compared, so same-class assets differing only in legacy version,
    // parentId or temporary flag are equal.
    if (idWithoutVersion != other.idWithoutVersion) return false

    return true
  }

  override fun hashCode(): Int {
    return idWithoutVersion.hashCode()
  }

  @JvmOverloads
  fun flagAsTemporary(assetsResolver: AssetResolver<*>? = null) {
    isTemporary = true
    resolver = assetsResolver
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(
    dest: Parcel,
    flags: Int
  ) {
    dest.writeString(parentId)
    dest.writeString(idWithoutVersion)
    dest.writeByte(if (isTemporary) 1.toByte() else 0)
    dest.writeParcelable(resolver, flags)
  }

  interface ImageStickerList {
    val count: Int
    fun getSticker(index: Int): ImageStickerAsset?
  }
}
