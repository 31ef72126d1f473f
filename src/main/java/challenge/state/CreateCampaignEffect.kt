/*
 * Lists the one-off outputs the campaign-creation flow sends to its UI as UiEffect subtypes,
 * covering navigation, errors, result screens, charging, the date picker, the default payment,
 * help and welcome. Objects carry no data, while data classes carry the id, URL, dates, amount or
 * exception the UI needs.
 */
package challenge.state

import app.mvi.UiEffect
import app.session.AmountEntity
import us.calrivo.entity.exceptions.CommonException

sealed class CreateCampaignEffect : UiEffect {

    object NavigateHome : CreateCampaignEffect()

    object NavigateBack : CreateCampaignEffect()

    data class ShowCommonError(val e: CommonException) : CreateCampaignEffect()

    data class ShowSuccessScreen(val challengeId: String) : CreateCampaignEffect()

    /**
     * Uses the same challengeId field as ShowSuccessScreen, so both result screens are keyed the
     * same way.
     */
    data class ShowFailPaymentScreen(val challengeId: String) : CreateCampaignEffect()

    data class OpenCharge(val url: String) : CreateCampaignEffect()

    object ChargeStarted : CreateCampaignEffect()

    data class OpenDatePicker(val startDate: Long, val endDate: Long) : CreateCampaignEffect()

    data class SetDefaultPayment(val amount: AmountEntity) : CreateCampaignEffect()

    object ViewDetails : CreateCampaignEffect()

    object RetryClicked : CreateCampaignEffect()

    object CloseClicked : CreateCampaignEffect()

    object ShowHelp : CreateCampaignEffect()

    object ShowWelcome : CreateCampaignEffect()

}
