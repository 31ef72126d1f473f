/*
 * Declares suspending calls to search a user's cards and to delete one card by id.
 */
package app.paymentmethod.api

interface CardRepository {

    suspend fun searchCards(query: SearchQuery): Any?

    suspend fun deleteCard(query: DeleteQuery): Any?

    data class SearchQuery(
        val userId: String,
    )

    data class DeleteQuery(
        val userId: String,
        val cardId: String,
    )
}
