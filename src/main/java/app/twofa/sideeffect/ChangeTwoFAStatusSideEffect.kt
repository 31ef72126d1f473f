/*
 * Handles the two-factor toggle action. If the screen state's isPinEnabled flag is set, it only
 * navigates to settings. Otherwise it asks the use case for the next enabling step and sends the
 * matching event. A CommonException from the use case becomes an Error event instead of escaping.
 */
package app.twofa.sideeffect

import app.onboarding3.ToggleAction
import app.twofa.contract.BrateNexInfo
import app.twofa.contract.TwoFaEvent
import app.mvi.EffectHandler
import app.mvi.StateHolder
import twofa.domain.NextStepToEnableTwoFAUseCase
import udf.composite.SideEffect
import us.calrivo.entity.NextStepToEnableTwoFAEntity
import us.calrivo.entity.exceptions.CommonException

internal class ChangeTwoFAStatusSideEffect(
    private val eventDispatcher: EffectHandler<TwoFaEvent>,
    private val stateObservable: StateHolder<BrateNexInfo>,
    private val nextStepToEnableTwoFAUseCase: NextStepToEnableTwoFAUseCase,
) : SideEffect<ToggleAction> {

    override suspend fun handle(action: ToggleAction) {
        // InitializeScreenSideEffect fills this flag with the profile's two-factor status, not the
        // PIN status. So this branch follows whether two-factor is on.
        if (stateObservable.getState().isPinEnabled) {
            eventDispatcher.handleEffect(TwoFaEvent.NavigateToSettings)
        } else {
            try {
                val nextStep = nextStepToEnableTwoFAUseCase.invoke()

                // Because the when is used as an expression, it must cover every
                // NextStepToEnableTwoFAEntity value. A new value needs a branch here.
                val twoFaEvent = when (nextStep) {
                    NextStepToEnableTwoFAEntity.ADD_EMAIL -> TwoFaEvent.AddEmail
                    NextStepToEnableTwoFAEntity.ENABLE_THROUGH_EMAIL -> TwoFaEvent.EnableThroughEmail
                    NextStepToEnableTwoFAEntity.ENABLE_THROUGH_PHONE -> TwoFaEvent.EnableThroughPhone
                }
                eventDispatcher.handleEffect(twoFaEvent)

            } catch (commonException: CommonException) {
                eventDispatcher.handleEffect(TwoFaEvent.Error(commonException))
            }
        }
    }
}
