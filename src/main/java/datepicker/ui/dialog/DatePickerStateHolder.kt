/*
 * Creates a dialog state that is kept across recompositions. It starts hidden, with no selected
 * date or month and the picker's default year range. Min and max are both today, so only today is
 * selectable until callers widen the bounds.
 */
package datepicker.ui.dialog

import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.time2.today
import kotlinx.datetime.LocalDate

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberDatePickerDialogState(): DatePickerDialogState = remember {
	DatePickerDialogState(
		showPicker = mutableStateOf(false),
		minDateState = mutableStateOf(LocalDate.today()),
		maxDateState = mutableStateOf(LocalDate.today()),
		yearRangeState = mutableStateOf(DatePickerDefaults.YearRange),
		selectedDateState = mutableStateOf(null),
		selectedMonthState = mutableStateOf(null),
	)
}
