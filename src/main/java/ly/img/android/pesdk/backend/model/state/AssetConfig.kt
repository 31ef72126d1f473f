// Stand-in for the editor SDK's AssetConfig, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.linker.ConfigMap

/**
 * The editor's asset catalogue: every registered asset (fonts, stickers, filters, frames, overlays,
 * blend modes, text designs ...), one [ConfigMap] per asset type (the asset's configType), each in
 * registration order and keyed by asset id. Filled by the default asset registry when a settings
 * list is created, and carried with the settings list when it is parcelled.
 */
class AssetConfig : ImglySettings {

    private val maps = LinkedHashMap<Class<out AbstractAsset>, ConfigMap<AbstractAsset>>()

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel) {
        if (parcel != null) {
            val count = parcel.readInt()
            for (i in 0 until count) {
                val size = parcel.readInt()
                for (j in 0 until size) {
                    parcel.readParcelable<AbstractAsset>(AbstractAsset::class.java.classLoader)?.let { add(it) }
                }
            }
        }
    }

    private fun add(asset: AbstractAsset) {
        synchronized(maps) {
            maps.getOrPut(asset.configType) { ConfigMap { it.id } }.add(asset)
        }
    }

    /** Registers the assets, each under its own type; an asset with an id already known replaces it. */
    fun addAssets(vararg assets: AbstractAsset): AssetConfig {
        assets.forEach { add(it) }
        return this
    }

    /** The same as [addAssets], under the name the decompiled callers use. */
    fun C(vararg assets: AbstractAsset): AssetConfig = addAssets(*assets)

    /** The assets of one type, to look them up by id or add more. */
    @Suppress("UNCHECKED_CAST")
    fun <T : AbstractAsset> getAssetMap(type: Class<T>): ConfigMap<T> = synchronized(maps) {
        maps.getOrPut(type) { ConfigMap { it.id } } as ConfigMap<T>
    }

    /** The same as [getAssetMap], under the name the decompiled callers use. */
    fun <T : AbstractAsset> J(type: Class<T>): ConfigMap<T> = getAssetMap(type)

    /** The same as [getAssetMap]. */
    fun <T : AbstractAsset> getAssets(type: Class<T>): ConfigMap<T> = getAssetMap(type)

    /** The asset of the type with the id, null when there is none. */
    fun <T : AbstractAsset> getAssetById(type: Class<T>, id: String?): T? =
        if (id == null) null else getAssetMap(type).getById(id)

    /** The same as [getAssetById], under the name the decompiled callers use. */
    fun <T : AbstractAsset> K(type: Class<T>, id: String?): T? = getAssetById(type, id)

    /** All assets of the type, in registration order. */
    fun <T : AbstractAsset> getAssetsOfType(type: Class<T>): List<T> = getAssetMap(type).values()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        val snapshot = synchronized(maps) { maps.values.map { it.values() } }
        dest.writeInt(snapshot.size)
        snapshot.forEach { assets ->
            dest.writeInt(assets.size)
            assets.forEach { dest.writeParcelable(it, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetConfig> = object : Parcelable.Creator<AssetConfig> {
            override fun createFromParcel(source: Parcel): AssetConfig = AssetConfig(source)
            override fun newArray(size: Int): Array<AssetConfig?> = arrayOfNulls(size)
        }
    }
}
