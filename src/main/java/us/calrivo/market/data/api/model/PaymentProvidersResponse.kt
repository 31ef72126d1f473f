/*
 * Decodes a JSON list of payment providers and turns each entry into a domain PaymentProvider.
 * Each item pairs a type tag with a nested "object" whose snake_case keys map to the properties
 * here, and mapToDomain switches on that tag to pick the domain subtype.
 */
package us.calrivo.market.data.api.model

import domain.PaymentProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentProvidersResponse(
    val items: List<PaymentProviderDto>
) {
    @Serializable
    data class PaymentProviderDto(
        val type: PaymentProviderType,
        @SerialName("object") val paymentProviderObject: PaymentProviderObject
    ) {
        // Apple payments have no domain counterpart and are rejected
        fun mapToDomain(): PaymentProvider {
            return when (type) {
                // A missing fee_percent becomes 0f, and id and name are not passed for this type.
                PaymentProviderType.INTERNAL -> PaymentProvider.Internal(
                    paymentProviderObject.totalPrice,
                    paymentProviderObject.feePercent ?: 0f,
                    paymentProviderObject.currency,
                    paymentProviderObject.rawPrice,
                    paymentProviderObject.image,
                )

                // Same fields as Internal plus id and name, with null for either becoming an empty
                // string.
                PaymentProviderType.EXTERNAL -> PaymentProvider.External(
                    paymentProviderObject.totalPrice,
                    paymentProviderObject.feePercent ?: 0f,
                    paymentProviderObject.currency,
                    paymentProviderObject.rawPrice,
                    paymentProviderObject.image,
                    paymentProviderObject.id.orEmpty(),
                    paymentProviderObject.name.orEmpty(),
                )

                PaymentProviderType.APPLE -> error("Payment method Apple is not supported")
            }
        }
    }

    /**
     * The JSON must include total_price, raw_price and currency, while the other keys may be
     * absent and default to null.
     */
    @Serializable
    data class PaymentProviderObject(
        val id: String? = null,
        @SerialName("total_price") val totalPrice: Float,
        @SerialName("fee_percent") val feePercent: Float? = null,
        @SerialName("raw_price") val rawPrice: Float,
        val currency: String,
        val name: String? = null,
        val image: String? = null,
    )
}
