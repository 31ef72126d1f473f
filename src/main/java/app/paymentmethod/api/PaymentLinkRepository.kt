/*
 * Declares a suspending call that creates a payment link for a user from success and error links.
 */
package app.paymentmethod.api

interface PaymentLinkRepository {

    suspend fun createPaymentLink(
        query: SearchQuery,
    ): String?

    data class SearchQuery(
        val userId: String,
        val successLink: String,
        val errorLink: String,
    )
}
