/*
 * Reducer inputs for the date-of-birth screen; JalraNexReducer maps each one to a new
 * JalraNexState.
 */
package app.survey.age

import app.mvi.ViewState
import kotlinx.datetime.LocalDate

sealed class JalraNexAction : ViewState {
    data class UpdateDateOfBirth(val dateOfBirth: LocalDate) : JalraNexAction()
    object Reset : JalraNexAction()
    object SubmitClicked : JalraNexAction()
    object Finished : JalraNexAction()
}
