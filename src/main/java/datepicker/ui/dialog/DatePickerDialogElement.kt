/*
 * Shows a Material 3 date picker dialog only while the shared showPicker flag is true. It seeds
 * the picker from the state's selected date and month and limits choices to the min/max dates and
 * year range. Confirming hides the dialog and passes the chosen day to onDateSelected, while
 * dismissing or cancelling only hides it.
 */
package datepicker.ui.dialog

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.time2.fromEpochMillis
import app.time2.toEpochMillis
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerDialogElement(
	datePickerDialogState: DatePickerDialogState, onDateSelected: (LocalDate) -> Unit,
) {
	val scope = rememberCoroutineScope()

	if (datePickerDialogState.showPicker.value) {
		val selectedDateMillis = datePickerDialogState.selectedDateState.value?.toEpochMillis()
		// Falls back to the selected date so the calendar opens on its month when no month is set;
		// if both are null, null is passed.
		val displayedMonthMillis = datePickerDialogState.selectedMonthState.value?.toEpochMillis()
			?: datePickerDialogState.selectedDateState.value?.toEpochMillis()

		// Restricts selection to the dialog state's date bounds and year range
		val selectableDates = object : SelectableDates {
			// Both ends come from toEpochMillis at UTC midnight and the range is inclusive, so the
			// max date's own day stays selectable.
			override fun isSelectableDate(utcTimeMillis: Long): Boolean =
				utcTimeMillis in datePickerDialogState.minDateState.value.toEpochMillis()..datePickerDialogState.maxDateState.value.toEpochMillis()

			override fun isSelectableYear(year: Int): Boolean =
				year in datePickerDialogState.yearRangeState.value
		}

		// The remembered state lives only while this block is composed, so each reopening reseeds
		// it from the current dialog state.
		val datePickerState = rememberDatePickerState(
			initialSelectedDateMillis = selectedDateMillis,
			initialDisplayedMonthMillis = displayedMonthMillis,
			yearRange = datePickerDialogState.yearRangeState.value,
			selectableDates = selectableDates,
		)
		// OK stays disabled until a day is picked.
		val confirmEnabled = remember { derivedStateOf { datePickerState.selectedDateMillis != null } }

		DatePickerDialog(
			onDismissRequest = { scope.launch { datePickerDialogState.showPicker.value = false } },
			confirmButton = {
				TextButton(
					onClick = {
						scope.launch {
							datePickerDialogState.showPicker.value = false
							// The dialog is hidden first, and nothing is reported when no day is
							// selected.
							datePickerState.selectedDateMillis?.let { millis ->
								val date = LocalDate.fromEpochMillis(millis)
								onDateSelected(date)
							}
						}
					},
					enabled = confirmEnabled.value,
					content = { Text("OK") },
				)
			},
			dismissButton = {
				TextButton(
					onClick = { scope.launch { datePickerDialogState.showPicker.value = false } },
					content = { Text("Cancel") },
				)
			},
		) {
			DatePicker(state = datePickerState)
		}
	}
}
