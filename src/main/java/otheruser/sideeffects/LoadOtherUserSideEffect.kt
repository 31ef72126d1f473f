/*
 * Loads the profile of the user whose id is in state, via the use case inside startLongWork. If
 * that id is the current user's id, an effect to open the user's own profile is sent first. On
 * success, sub-elements are initialized for the id and the user is stored; on failure the error
 * goes either to an effect or into state.
 */
package otheruser.sideeffects

import app.coroutines.startLongWork
import app.mvi.EffectHandler
import app.mvi.StateHolder
import profile.otheruser.LoadOtherUser
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserEffect.InitializeSubElements
import profile.otheruser.OtherUserEffect.OpenMyProfileScreen
import profile.otheruser.OtherUserEffect.ShowCommonError
import profile.otheruser.OtherUserState
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.CommonException.AuthorizationException
import usecase.GetCurrentUserIdUseCase
import usecase.GetOtherUserUseCase

internal class LoadOtherUserSideEffect(
    private val eventDispatcher: EffectHandler<OtherUserEffect>,
    private val getUserUseCase: GetOtherUserUseCase,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val stateObservable: StateHolder<OtherUserState>
) : SideEffect<LoadOtherUser> {

    override suspend fun handle(action: LoadOtherUser) {
        execute()
    }

    suspend fun execute() {
        val userId = stateObservable.state.userId
        val currentUserId = getCurrentUserIdUseCase.execute()
        // Nothing returns after this effect, so the load below still runs when the id is the
        // current user's own.
        if (currentUserId == userId) {
            eventDispatcher.handleEffect(OpenMyProfileScreen)
        }
        // The loading state is shown through showLoader once the work takes longer than 750 ms;
        // hideLoader does nothing.
        startLongWork(
            timeoutMillis = 750L,
            showLoader = { stateObservable.update(SetUserLoading) },
            hideLoader = {},
            work =
            {
                try {
                    getUserUseCase.execute(userId).let {
                        // The sub-elements effect is sent before the loaded user is written to
                        // state.
                        eventDispatcher.handleEffect(InitializeSubElements(userId))
                        stateObservable.update(SetUser(it))
                    }
                } catch (ce: CommonException) {
                    // Authorization failures become a one-shot error effect. Every other
                    // CommonException is kept in state as the user error.
                    if (ce is AuthorizationException) {
                        eventDispatcher.handleEffect(ShowCommonError(ce))
                    } else stateObservable.update(SetUserError(ce))
                }
            }
        )
    }
}
