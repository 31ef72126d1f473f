/*
 * Defines the one-off effects the add-phone screen emits as UiEffect: showing and hiding the
 * country picker and keyboard, showing errors with their exception, and navigating to the survey.
 */
package Hn

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.phone.add.domain.AddPhoneException

interface AddPhoneAction : UiEffect {
    data object OpenCountryPickDialog : AddPhoneAction
    data object CloseCountryPickDialog : AddPhoneAction
    data class ShowCommonError(val error: CommonException) : AddPhoneAction
    data class ShowPhoneAddError(val error: AddPhoneException) : AddPhoneAction
    data object ShowKeyBoard : AddPhoneAction
    data object CloseKeyBoard : AddPhoneAction
    data object NavigateSurvey : AddPhoneAction
}
