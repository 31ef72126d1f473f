package us.calrivo.network.model.nft

import domain.GlassesEntity
import domain.OfferInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GlassesObject(
    val id: String,
    @SerialName("user_id")
    val userId: String?,
    val image: String,
    val rarity: Rarity,
    val endurance: Float,
    @SerialName("in_inner_wallet")
    val inInnerWallet: Boolean,
    @SerialName("in_marketplace")
    val inMarketplace: Boolean,
    val price: String?,
    @SerialName("current_offer_id")
    val offerId: String?,
    val strategy: StrategyResponse? = null,
) {
    fun toDomain(): GlassesEntity {
        val userId = userId.orEmpty()
        val rarity = rarity.mapToDomain()
        // Offer info exists only for marketplace items. For those, price and current_offer_id must
        // both be present, or the !! assertions throw NullPointerException.
        val offerInfo = if (inMarketplace) OfferInfo(
            price = price!!,
            offerId = offerId!!,
        ) else null

        return GlassesEntity(
            id = id,
            userId = userId,
            image = image,
            rarity = rarity,
            isInInnerWallet = inInnerWallet,
            offerInfo = offerInfo,
            endurance = endurance,
            earnStrategy = strategy?.mapToDomain(),
        )
    }
}
