/*
 * Passes a time picker dialog's chosen hour of day and minute on to a callback, ignoring the
 * picker view.
 */
package app.createchallenge

import android.app.TimePickerDialog
import android.widget.TimePicker

class TimeSetListener(
    private val onSelected: (Int, Int) -> Unit
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        onSelected.invoke(hourOfDay, minute)
    }
}
