/*
 * Holds the immutable screen state for selling an inner coin, including content or error, limit
 * error, amount validation, input and confirmation flags. Each copy-based helper clears
 * isUpdating, so a finished load or any failure ends the busy state.
 */
package us.calrivo.internal.coin.sell.controller

import amountinput.AmountInput
import analytics.AnalyticsKeyProvider
import content.ContentState
import sellui.SellUiEntity
import us.calrivo.cheelee.domain.entity.InnerCoin
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.internal.coin.sell.domain.term.ExchangeLimitException
import us.calrivo.internal.coin.sell.domain.validation.AmountValidationErrorEntity

internal data class InternalCoinSellState(
    val coin: InnerCoin,
    val contentState: ContentState<SellUiEntity>,
    val errorState: ErrorState,
    val validationState: AmountValidationErrorEntity,
    val isUpdating: Boolean,
    val showConfirmation: Boolean,
    val amountInputState: AmountInput.State,
) : AnalyticsKeyProvider {

    /**
     * Both an untouched (EMPTY) and a VALID amount count as passing; any other validation result
     * fails.
     */
    val isValidationPassed = (validationState == AmountValidationErrorEntity.EMPTY ||
            validationState == AmountValidationErrorEntity.VALID)

    /**
     * Joins the fixed prefix and the coin's analytics string with an underscore, giving
     * "InternalSell_" followed by that string.
     */
    override val analyticsKey: String
        get() = arrayOf(
            "InternalSell",
            coin.toAnalyticsString()
        ).joinToString("_")

    fun withError(error: CommonException): InternalCoinSellState {
        return copy(
            contentState = ContentState.Error(error),
            isUpdating = false,
        )
    }

    /**
     * The content shows a generic SomethingWentWrong error while errorState carries the specific
     * cause.
     */
    fun withErrorState(error: ErrorState): InternalCoinSellState {
        return copy(
            contentState = ContentState.Error(
                CommonException.SomethingWentWrongException()
            ),
            errorState = error,
            isUpdating = false,
        )
    }

    fun withContent(uiEntity: SellUiEntity): InternalCoinSellState {
        return this.copy(
            contentState = ContentState.Content(uiEntity),
            isUpdating = false,
        )
    }

    enum class ErrorState {
        DAILY_LIMITS_EXCEEDED,
        MONTHLY_LIMITS_EXCEEDED,
        NO_OFFERS_FOUND,
        EXCHANGE_BLOCKED,
        NONE,
        ;

        companion object {
            /**
             * Covers only the two limit kinds; NO_OFFERS_FOUND, EXCHANGE_BLOCKED and NONE never
             * come from here.
             */
            fun fromExchangeLimit(e: ExchangeLimitException): ErrorState {
                return when (e) {
                    ExchangeLimitException.DailyException -> DAILY_LIMITS_EXCEEDED
                    ExchangeLimitException.MonthlyException -> MONTHLY_LIMITS_EXCEEDED
                }
            }
        }
    }
}
