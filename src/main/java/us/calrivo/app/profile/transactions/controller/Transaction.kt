/*
 * Immutable data classes describe one card transaction, nesting its card, amount and optional
 * parent resource, which is either a challenge or a funding.
 */
package us.calrivo.app.profile.transactions.controller

import java.math.BigDecimal

data class Transaction(
    val id: String,
    val createdAt: Long,
    val card: BankCard,
    val amount: Amount,
    val parentResource: TransactionParentResource?,
    val isSuccessful: Boolean
) {
    data class BankCard(
        val type: String,
        val identification: String
    )

    /**
     * Sign is held in isPositive, separate from value and currency.
     */
    data class Amount(
        val value: BigDecimal,
        val currency: String,
        val isPositive: Boolean
    )

    data class TransactionParentResource(
        val id: String,
        val type: Type,
        val title: String,
        val url: String?
    ) {
        enum class Type {
            CHALLENGE, FUNDING
        }
    }
}
