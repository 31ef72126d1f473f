/*
 * Parcelable copy of one payment provider's prices, fee, currency, image and identity, so it can
 * be written to a Parcel or Bundle.
 */
package us.calrivo.market.ui.buy.paymentprovider

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import payment.PaymentProviders

@Parcelize
data class PaymentProviderSelectionUiEntity(
    val totalPrice: Float,
    val feePercent: Float,
    val currency: String,
    val rawPrice: Float,
    val image: String?,
    val id: String,
    val name: String,
): Parcelable {

    /**
     * Copies each field one to one from the provider; no price is recomputed.
     */
    constructor(entity: PaymentProviders.Provider) : this(
        totalPrice = entity.totalPrice,
        feePercent = entity.feePercent,
        currency = entity.currency,
        rawPrice = entity.rawPrice,
        image = entity.image,
        id = entity.id,
        name = entity.name
    )

}
