/*
 * Handles the confirm event by marking the flow finished, then asking the effect handler to open a
 * date-of-birth picker. The picker is limited to birth dates between 120 and 12 years before
 * today, and preselects any date already held in state.
 */
package survey.age

import app.survey.age.AgeDialogEffect
import app.survey.age.JalraNexAction
import app.survey.age.JalraNexEvent
import app.survey.age.JalraNexState
import app.time2.today
import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class SurveyAgeLoadSideEffect(
    private val stateUpdater: ActionDispatcher<JalraNexState, JalraNexAction>,
    private val eventDispatcher: EffectHandler<AgeDialogEffect>,
    private val stateObservable: StateHolder<JalraNexState>
) : SideEffect<JalraNexEvent.Confirm> {

    override suspend fun handle(action: JalraNexEvent.Confirm) {
        stateUpdater.dispatch(JalraNexAction.Finished)
        //the system maximum age which we can allow to enter is 120 years
        val minDateOfBirth = LocalDate.today().minus(120, DateTimeUnit.YEAR)
        // This is the latest allowed birth date, so a user must be at least 12 years old.
        val maxDateOfBirth = LocalDate.today().minus(12, DateTimeUnit.YEAR)

        val selectedDateOfBirth = stateObservable.state.dateOfBirth
        val effect = AgeDialogEffect.OpenDayOfBirthDialogPicker(
            startAvailableDate = minDateOfBirth,
            endAvailableDate = maxDateOfBirth,
            selectedDate = selectedDateOfBirth,
            selectedMonth = selectedDateOfBirth ?: maxDateOfBirth,
            yearRange = minDateOfBirth.year..maxDateOfBirth.year
        )
        eventDispatcher.handleEffect(effect)
    }
}
