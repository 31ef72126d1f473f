/*
 * Handles the gender screen's BackIntent by logging a tap, saving the selected gender for the
 * current user and closing the survey. Loading starts through the state dispatcher before the
 * save. The survey closes whether the save succeeds or fails with a CommonException.
 */
package app.survey.gender

import analytics.ScreenTrack
import app.mvi.EffectHandler
import app.mvi.StateHolder
import usecase.GetCurrentUserIdUseCase
import survey.GenderScreenIntent
import survey.SurveyAction
import survey.SurveyEffect
import survey.SurveyGenderState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import usecase.UpdateProfileGenderDependencies

class SurveyGenderNextClickedSideEffect(
    private val eventDispatcher: EffectHandler<SurveyEffect>,
    private val stateUpdater: ActionDispatcher<SurveyGenderState, SurveyAction>,
    private val stateObservable: StateHolder<SurveyGenderState>,
    private val updateMyProfileGenderUseCase: UpdateProfileGenderDependencies,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val surveyGenderTrack: ScreenTrack,
) : SideEffect<GenderScreenIntent.BackIntent> {
    override suspend fun handle(action: GenderScreenIntent.BackIntent) {
        surveyGenderTrack.track {
            tokens.nested("Gender").nested("Survey_Button").tokenFor("Tap")
        }
        // The selection is read once, before loading starts, so the value saved is the one held
        // when handling began.
        val genderToSafe = stateObservable.getState().selectedGender
        try {
            try {
                stateUpdater.dispatch(SurveyAction.StartLoadingAction)
                // A missing user id raises an authorization exception instead of saving.
                updateMyProfileGenderUseCase.invoke(
                    getCurrentUserIdUseCase.execute() ?: throw CommonException.AuthorizationException(),
                    genderToSafe
                )
                stateUpdater.dispatch(SurveyAction.ActivateNextAction)
                eventDispatcher.handleEffect(SurveyEffect.CloseSurveyEffect)
            } catch (e: CommonException) {
                // the survey is closed even when saving the gender fails
                eventDispatcher.handleEffect(SurveyEffect.CloseSurveyEffect)
            }
        } finally {
            // This runs on every exit path, including exceptions other than CommonException, so
            // ActivateNextAction is always dispatched.
            stateUpdater.dispatch(SurveyAction.ActivateNextAction)
        }
    }
}
