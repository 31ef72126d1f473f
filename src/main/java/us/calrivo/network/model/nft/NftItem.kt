/*
 * Maps an NFT item to its domain entity by passing the work to the wrapped case or glasses object.
 */
package us.calrivo.network.model.nft

import domain.NftItemEntity
import kotlinx.serialization.Serializable

@Serializable
sealed interface NftItem {

    fun mapToDomain(): NftItemEntity = when (this) {
        is Case -> caseObject.toDomain()
        is Glasses -> glassesObject.toDomain()
    }
}
