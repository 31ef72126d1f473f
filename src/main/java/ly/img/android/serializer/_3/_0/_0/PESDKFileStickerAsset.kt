/*
 * Sticker asset record: a required identifier plus an optional name and optional SVG and raster
 * asset data.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileStickerAsset {
    lateinit var identifier: String

    var name: String? = null
    var svg: PESDKFileAssetData? = null
    var raster: PESDKFileAssetData? = null

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKFileStickerAsset

        // All four fields take part in equality, so two assets with the same identifier but
        // different names are unequal.
        if (identifier != other.identifier) return false
        if (name != other.name) return false
        if (svg != other.svg) return false
        if (raster != other.raster) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        // identifier must be set before hashing, equality or printing, and each null optional
        // field adds 0 to the hash.
        var result = identifier.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (svg?.hashCode() ?: 0)
        result = 31 * result + (raster?.hashCode() ?: 0)
        return result
    }

    override fun toString(): kotlin.String {
        return "PESDKFileStickerAsset(identifier='$identifier', name=$name, svg=$svg, raster=$raster)"
    }


}
