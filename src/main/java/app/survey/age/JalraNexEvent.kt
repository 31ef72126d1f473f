/*
 * Event types for the date-of-birth flow: a picked date, confirm, back and skip.
 */
package app.survey.age

import app.mvi.Action
import kotlinx.datetime.LocalDate

sealed class JalraNexEvent : Action {
    data class DateOfBirthSelected(val dateOfBirth: LocalDate) : JalraNexEvent()
    object Confirm : JalraNexEvent()
    object Back : JalraNexEvent()
    object Skip : JalraNexEvent()
}
