/*
 * Deletes a user's payment card by building a delete query from the caller's arguments and passing
 * it to the card repository.
 */
package paymentmethod.usecase

import app.paymentmethod.api.CardRepository
import app.paymentmethod.factory.DeletePaymentMethodQueryFactory
import payment.card.DeleteUserCardArguments

class DeletePaymentMethodUseCase(
    private val paymentMethodRepository: CardRepository,
    private val deleteQueryFactory: DeletePaymentMethodQueryFactory
) {
    suspend operator fun invoke(arguments: DeleteUserCardArguments) {
        paymentMethodRepository.deleteCard(deleteQueryFactory.create(arguments))
    }
}
