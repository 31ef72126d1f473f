/*
 * Handles a repeated PIN entry. The entered code is always written into state first. Only when the
 * content state is already a success state does it submit the PIN, generate keys from the code and
 * its hash, and emit a closing event chosen from the flow flags. If a CommonException or
 * InvalidKeyException is thrown, it emits a matching error event and then dispatches a PIN reset.
 */
package pincode.sideeffect

import app.pin.PinAction
import app.pin.PinEntryEvent
import app.pin.PinErrorEvent
import app.pin.DorsaVoCodeState
import app.pincode.ContentState
import app.pincode.domain.GenerateKeysUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.pincode.domain.InvalidKeyException

class PinCodeRepeatedSideEffect(
    private val stateUpdater: ActionDispatcher<DorsaVoCodeState, PinAction>,
    private val stateObservable: StateHolder<DorsaVoCodeState>,
    private val generateKeysUseCase: GenerateKeysUseCase,
    private val eventDispatcher: EffectHandler<PinErrorEvent>
) : SideEffect<PinEntryEvent.CodeEntered> {

    override suspend fun handle(event: PinEntryEvent.CodeEntered) {
        stateUpdater.dispatch(PinAction.UpdatePinValue(value = event.code))
        try {
            // For any other content state, only the updated PIN value remains and no event is
            // emitted.
            if (stateObservable.state.dorsaVoState.contentState is ContentState.SuccessState) {
                stateUpdater.dispatch(PinAction.SubmitPin)
                generateKeysUseCase.generateKeys(
                    pinCode = event.code,
                    hashedPinCode = event.hash
                )
                // External flow takes precedence over edit mode. With both flags set the event is
                // ErrorDismissed, and with neither it is ErrorNavigateBack.
                val errorEvent = when {
                    stateObservable.state.isExternalFlow -> PinErrorEvent.ErrorDismissed
                    stateObservable.state.editMode -> PinErrorEvent.ErrorSkipped
                    else -> PinErrorEvent.ErrorNavigateBack
                }
                eventDispatcher.handleEffect(errorEvent)
            }
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(PinErrorEvent.CommonError(e))
            stateUpdater.dispatch(PinAction.ResetPin)
        } catch (e: InvalidKeyException) {
            eventDispatcher.handleEffect(PinErrorEvent.ErrorRetry)
            stateUpdater.dispatch(PinAction.ResetPin)
        }
    }
}
