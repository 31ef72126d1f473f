/*
 * Effects for the age dialog: an age-validation or general error, closing the dialog, and opening
 * a date-of-birth picker bounded by two dates and a year range.
 */
package app.survey.age

import app.mvi.UiEffect
import kotlinx.datetime.LocalDate
import us.calrivo.repository.exception.UserAgeIsNotValidException

interface AgeDialogEffect : UiEffect {
    data class ErrorEffect(val exception: UserAgeIsNotValidException) : AgeDialogEffect
    /**
     * Because the type is Nothing?, this field can only hold null.
     */
    data class CommonError(val exception: Nothing?) : AgeDialogEffect
    object CloseDialog : AgeDialogEffect
    data class OpenDayOfBirthDialogPicker(
        val startAvailableDate: LocalDate,
        val endAvailableDate: LocalDate,
        val selectedDate: LocalDate?,
        val selectedMonth: LocalDate?,
        val yearRange: IntRange,
    ) : AgeDialogEffect
}
