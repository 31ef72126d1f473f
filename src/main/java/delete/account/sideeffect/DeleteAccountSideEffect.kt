/*
 * Runs the account deletion use case for an IdleState action. It turns the outcome into one screen
 * effect: Success when the call returns, and an effect chosen by exception type when it throws.
 * The action itself is never read.
 */
package delete.account.sideeffect

import app.mvi.EffectHandler
import app.state.IdleState
import app.state.ScreenEffect
import logout.DeleteAccountUseCase as LogoutUseCase
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.DeleteAccountException

class DeleteAccountSideEffect(
    private val eventDispatcher: EffectHandler<ScreenEffect>,
    private val deleteAccountUseCase: LogoutUseCase,
) : SideEffect<IdleState> {
    override suspend fun handle(action: IdleState) {
        execute()
    }

    /**
     * Public, so the deletion can be started without an action; handle only delegates here.
     */
    suspend fun execute() {
        try {
            // Success is emitted only when this call returns normally. A throw skips it and goes
            // to the first catch clause, top to bottom, whose type matches.
            deleteAccountUseCase()
            eventDispatcher.handleEffect(ScreenEffect.Success)
        } catch (exception: CommonException) {
            eventDispatcher.handleEffect(ScreenEffect.ShowCommonError(exception))
        } catch (exception: DeleteAccountException.AccountDeleted) {
            eventDispatcher.handleEffect(ScreenEffect.Hidden)
        } catch (exception: DeleteAccountException.RequestAlreadySend) {
            eventDispatcher.handleEffect(ScreenEffect.Closed)
        } catch (exception: DeleteAccountException) {
            // This handles a DeleteAccountException that matched neither earlier clause. An
            // exception matching no clause propagates out of execute and handle.
            eventDispatcher.handleEffect(ScreenEffect.Failure)
        }
    }
}
