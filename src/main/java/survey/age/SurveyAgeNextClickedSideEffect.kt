/*
 * Handles the skip event by tracking a soft skip and, when state holds a date of birth, saving it
 * to the current user's profile. It dispatches SubmitClicked, resolves the user id, then updates
 * the birth date. The outcome chooses the effect: CloseDialog on success or on a CommonException,
 * and ErrorEffect when the age is invalid. Reset is dispatched whenever the try is entered.
 */
package survey.age

import analytics.screen.ScreenTrackEvent
import app.survey.age.AgeDialogEffect
import app.survey.age.JalraNexAction
import app.survey.age.JalraNexEvent
import app.survey.age.JalraNexState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import profile2.UpdateBirthDateUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import usecase.GetCurrentUserIdUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.UserAgeIsNotValidException

class SurveyAgeNextClickedSideEffect(
    private val eventDispatcher: EffectHandler<AgeDialogEffect>,
    private val stateUpdater: ActionDispatcher<JalraNexState, JalraNexAction>,
    private val stateObservable: StateHolder<JalraNexState>,
    private val updateMyProfileDateOfBirthUseCase: UpdateBirthDateUseCase,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val surveyAgeTrack: ScreenTrackEvent
) : SideEffect<JalraNexEvent.Skip> {

    override suspend fun handle(action: JalraNexEvent.Skip) {
        execute()
    }

    suspend fun execute() {
        surveyAgeTrack.track { softSkip() }
        // The skip is tracked before this check, so a skip with no date is still recorded.
        val selectedDateOfBirth = stateObservable.state.dateOfBirth ?: return
        try {
            stateUpdater.dispatch(JalraNexAction.SubmitClicked)

            // A null user id becomes an authorization CommonException, which the first catch turns
            // into closing the dialog.
            val userId = getCurrentUserIdUseCase.execute()
                ?: throw CommonException.AuthorizationException()

            updateMyProfileDateOfBirthUseCase.updateBirthDate(userId, selectedDateOfBirth)
            stateUpdater.dispatch(JalraNexAction.Reset)
            eventDispatcher.handleEffect(AgeDialogEffect.CloseDialog)
        } catch (throwable: CommonException) {
            eventDispatcher.handleEffect(AgeDialogEffect.CloseDialog)
        } catch (throwable: UserAgeIsNotValidException) {
            eventDispatcher.handleEffect(AgeDialogEffect.ErrorEffect(throwable))
        } finally {
            // This runs even after the success path's own Reset, and also before any uncaught
            // exception propagates.
            stateUpdater.dispatch(JalraNexAction.Reset)
        }
    }
}
