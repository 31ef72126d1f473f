/*
 * Defines the closed set of inputs that the campaign-creation screen feeds into its MVI flow, each
 * subtype implementing Action. Data classes carry the values a user entered or picked, such as
 * text with a required flag, Long dates, hour and minute pairs, amounts and a payment method.
 * Objects mark bare events like back, next, submit, cancel and screen open. Because the class is
 * sealed, a `when` over it can cover every case.
 */
package challenge.state

import app.mvi.Action
import app.payment2.PaymentMethod
import java.math.BigDecimal

sealed class CreateCampaignAction : Action {

    /**
     * fundAmount and paymentMethod are nullable, so Create can be built before either is chosen,
     * while both fund limits must be given.
     */
    data class Create(
        val title: String,
        val description: String,
        val dateStart: Long,
        val dateEnd: Long,
        val fundAmount: BigDecimal?,
        val currency: String,
        val maxFundAmount: BigDecimal,
        val minFundAmount: BigDecimal,
        val paymentMethod: PaymentMethod?,
    ) : CreateCampaignAction()

    data class TitleChanged(val text: String, val isRequired: Boolean) : CreateCampaignAction()
    data class DescriptionChanged(val text: String, val isRequired: Boolean) : CreateCampaignAction()

    data class OpenStartTimePicker(val selectedStartDate: Long) : CreateCampaignAction()
    /**
     * Pairs the chosen hour and minutes with the Long date they apply to.
     */
    data class SetStartTime(val hourOfDay: Int, val minutes: Int, val selectedDate: Long) : CreateCampaignAction()

    data class OpenEndTimePicker(val selectedEndDate: Long) : CreateCampaignAction()
    data class SetEndTime(val hourOfDay: Int, val minutes: Int, val selectedDate: Long) : CreateCampaignAction()

    data class SetDateRange(val dateStart: Long, val dateEnd: Long) : CreateCampaignAction()

    data class SetPaymentMethod(val paymentMethod: PaymentMethod) : CreateCampaignAction()

    data class HowItWorksClicked(val isCreationStarted: Boolean) : CreateCampaignAction()

    object BackClicked : CreateCampaignAction()

    object NextClicked : CreateCampaignAction()

    object SubmitClicked : CreateCampaignAction()

    object CancelClicked : CreateCampaignAction()

    object ScreenOpened : CreateCampaignAction()

}
