/*
 * Argument holder naming the card to delete by its string id.
 */
package payment.card

data class DeleteUserCardArguments(val cardId: String)
