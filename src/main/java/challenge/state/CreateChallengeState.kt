/*
 * Holds one immutable snapshot of the challenge-creation screen: reward bounds and commission,
 * chosen dates, times and payment method, text-input states, and flags for errors, loaders and the
 * button. Being a data class, it is updated by copy.
 */
package challenge.state

import app.payment2.PaymentMethod
import app.session.AmountEntity
import app.mvi.UiState2
import textinput2.TextInputViewState

/**
 * paymentMethod is the only nullable field, so readers must handle its absence.
 */
data class CreateChallengeState(
    val selectedDateRangeVisible: Boolean,
    val fundMinReward: AmountEntity,
    val fundMaxReward: AmountEntity,
    val fundDefaultRewards: AmountEntity,
    val commission: Int,
    val timeVisible: Boolean,
    val loadingVisible: Boolean,
    val durationErrorVisible: Boolean,
    val timeErrorVisible: Boolean,
    val amountErrorVisible: Boolean,
    val paymentMethodErrorVisible: Boolean,
    val dateStart: Long,
    val dateEnd: Long,
    val timeStart: Long,
    val timeEnd: Long,
    val paymentMethod: PaymentMethod?,
    val isCreateLoadingVisible: Boolean,
    val titleState: TextInputViewState,
    val descriptionState: TextInputViewState,
    val buttonEnabled: Boolean,
    val challengeId: String,
    val screenName: String,
) : UiState2
