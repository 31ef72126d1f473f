/*
 * Holds the dialog's inputs as separate MutableState values, so visibility, bounds and selection
 * can each change independently and trigger recomposition.
 */
package datepicker.ui.dialog

import androidx.compose.runtime.MutableState
import kotlinx.datetime.LocalDate

data class DatePickerDialogState(
	val showPicker: MutableState<Boolean>,
	val minDateState: MutableState<LocalDate>,
	val maxDateState: MutableState<LocalDate>,
	val yearRangeState: MutableState<IntRange>,
	val selectedDateState: MutableState<LocalDate?>,
	val selectedMonthState: MutableState<LocalDate?>,
)
