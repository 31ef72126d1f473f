package us.calrivo.network.model

import app.session.AmountEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An amount as the server sends it: the digits travel as a JSON string, so no precision is lost.
 */
@Serializable
data class ApiAmount(
    @SerialName("amount") val amount: String,
    @SerialName("currency") val currency: String,
) : java.io.Serializable {
    fun toAmount() = AmountEntity(currency = currency, value = amount.toBigDecimal())
}
