package us.calrivo.network.model.nft

import ja0.CaseItem
import ja0.OfferInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaseObject(
    @SerialName("id")
    val id: String,
    @SerialName("user_id")
    val userId: String?,
    @SerialName("image")
    val image: String,
    @SerialName("rarity")
    val rarity: Rarity,
    @SerialName("in_inner_wallet")
    val inInnerWallet: Boolean,
    @SerialName("in_marketplace")
    val inMarketplace: Boolean,
    @SerialName("price")
    val price: String?,
    @SerialName("current_offer_id")
    val offerId: String?,
) {

    /**
     * A null userId becomes an empty string, a null offerId becomes "", and rarity is converted
     * through mapToDomain.
     */
    fun toDomain() = CaseItem(
        id = id,
        userId = userId.orEmpty(),
        image = image,
        rarity = rarity.mapToDomain(),
        inInnerWallet = inInnerWallet,
        offerInfo = if (inMarketplace) {
            // Offer details are built only when inMarketplace is true; otherwise offerInfo is
            // null.
            OfferInfo(
                price = price!!,
                offerId = offerId ?: ""
            )
        } else {
            null
        }
    )

}
