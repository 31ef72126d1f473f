/*
 * Holds one immutable snapshot of a report-option screen: content and loading visibility, the
 * success-message outcome, the loaded options with the chosen id, and submit-button state.
 */
package us.calrivo.report.option.controller

import options.ReportOptionItem

data class ReportOptionListState(
    val isContentVisible: Boolean,
    val reportSuccessMessageState: SuccessMessageState,
    val optionsList: List<ReportOptionItem>?,
    val selectedOptionId: String?,
    val loadingVisible: Boolean,
    val isSubmitButtonEnabled: Boolean,
    val isSubmitButtonVisible: Boolean,
    val isSubmitButtonLoading: Boolean
) {

    enum class SuccessMessageState {
        SUCCESS,
        CONFLICT,
        NONE
    }
}
