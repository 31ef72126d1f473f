/*
 * Handles a DismissAction by sending the email currently typed in the entered-email state, along
 * with the current user id, to the profile remote source. It then asks the screen to open code
 * entry for that email. EmailAddException and CommonException become separate error effects, and
 * any other exception propagates.
 */
package email.add.sideeffect

import app.email.DismissAction
import app.email.EmailEffect
import app.email.EnterEmailState as EmailState
import app.profile.remote.ProfileRemoteSource
import usecase.GetCurrentUserIdUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.email.add.domain.EmailAddException
import us.calrivo.entity.exceptions.CommonException

class OnSendCodeButtonClickSideEffect(
    val stateObservable: StateHolder<EmailState>,
    val eventDispatcher: EffectHandler<EmailEffect>,
    private val emailAddRepository: ProfileRemoteSource,
    val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
) : SideEffect<DismissAction> {
    override suspend fun handle(action: DismissAction) {
        execute()
    }

    private suspend fun execute() {
        try {
            val email = stateObservable.state.emailInputState.text
            val userId = getCurrentUserIdUseCase.execute()
            // This call runs before the navigation effect, so NavigateEnterCode is emitted only
            // when the request returns without throwing. A null user id does not stop the request.
            emailAddRepository.fetchUser(userId = userId.orEmpty(), email = email)
            eventDispatcher.handleEffect(EmailEffect.NavigateEnterCode(email))
        } catch (e: EmailAddException) {
            eventDispatcher.handleEffect(EmailEffect.ShowEmailAddError(e))
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(EmailEffect.ShowCommonError(e))
        }
    }
}
