/*
 * Forwards a date picker's confirm click to a callback and hands over the selected value
 * unchanged, null included.
 */
package app.createchallenge

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import viewmodel.ActionCallback

class DateSelectionListener(
    private val function: ActionCallback
) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    override fun onPositiveButtonClick(dateInMillis: Any?) {
        function.invoke(dateInMillis)
    }
}
