/*
 * Lists two NFT asset kinds and converts each to an analytics label or a tracking AssetType.
 */
package us.calrivo.cheelee.domain.entity

import us.calrivo.analytics.track.AssetType

enum class NftAsset {

    Glasses, Case;

    /**
     * The label keeps the constant's declared case, so Glasses gives "Glasses", not "GLASSES".
     */
    fun toAnalyticsString(): String {
        return when (this) {
            Glasses -> Glasses.toString()
            Case -> Case.toString()
        }
    }

    fun toTrackAsset(): AssetType {
        return when (this) {
            Glasses -> AssetType.GLASSES
            Case -> AssetType.CASE
        }
    }
}
