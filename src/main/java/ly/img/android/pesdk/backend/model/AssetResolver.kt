/*
 * Declares a parcelable resolver of assets of type T whose assetPaths and defaultAsset default to
 * the parent resolver's values.
 */
package ly.img.android.pesdk.backend.model

import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.AbstractAsset

interface AssetResolver<T : AbstractAsset> : Parcelable {
  val parentResolver: AssetResolver<*>

  val assetPaths: Map<String, String>
    get() = parentResolver.assetPaths

  val identifier: String

  val defaultAsset: AbstractAsset?
    get() = parentResolver.defaultAsset
}
