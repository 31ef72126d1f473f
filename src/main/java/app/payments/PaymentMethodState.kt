/*
 * Payment method screen state; every field has a default, so a bare instance starts empty, idle
 * and error-free.
 */
package app.payments

import app.mvi.UiState2
import app.payment2.PaymentMethod

data class PaymentMethodState(
    val paymentMethodList: List<PaymentMethod> = listOf(),
    val isLoading: Boolean = false,
    val networkError: Boolean = false,
    val cardPending: Boolean = false,
    val screenName: String = "PaymentMethod",
) : UiState2
