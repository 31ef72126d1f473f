/*
 * Decodes a market order and builds the domain Order from it, taking price, seller and asset
 * details from the nested offer.
 */
package us.calrivo.market.data.api.model

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import order.Order
import us.calrivo.cheelee.domain.entity.Rarity
import us.calrivo.market.domain.entity.OrderStatus

@Serializable
data class OrderResponse(
    val id: String,
    val offer: Offer,
    @SerialName("created_at")
    val createdAt: Double,
    val status: OrderStatusResponse,
    val provider: ProviderObjectResponse
) {
    @Serializable
    data class ProviderObjectResponse(
        val type: PaymentProviderType
    )

    fun toDomain(): Order {
        val assetObject = offer.asset.assetObject
        return Order(
            id = id,
            price = offer.price,
            sellerId = offer.sellerUserId,
            assetType = offer.asset.type.mapToDomain(),
            modelId = assetObject.id,
            modelName = assetObject.name.orEmpty(),
            modelRarity = assetObject.rarity?.let { Rarity.valueOf(it.name) } ?: Rarity.RARE,
            createdAt = Instant.fromEpochSeconds(createdAt.toLong()),
            status = OrderStatus.valueOf(status.name)
        )
    }
}
