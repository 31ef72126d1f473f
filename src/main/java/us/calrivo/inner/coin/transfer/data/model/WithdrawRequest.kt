/*
 * Carries the amount to withdraw as a string, not a number.
 */
package us.calrivo.inner.coin.transfer.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawRequest(
    val amount: String,
)
