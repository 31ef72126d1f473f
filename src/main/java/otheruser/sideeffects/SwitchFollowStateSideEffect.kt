/*
 * Toggles following for the viewed user on SwitchFollowStateOther. The current user gets an
 * OpenMyProfileScreen effect instead; otherwise following is marked loading, the repository is
 * called, and contentState is replaced by the returned user. Failures end in a ShowCommonError
 * effect.
 */
package otheruser.sideeffects

import app.repository.api.TimedEventSink
import app.repository.api.UserRepository
import app.session.Result.Success
import app.session.getSuccessValue
import app.mvi.EffectHandler
import app.mvi.StateHolder
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserState
import profile.otheruser.SwitchFollowStateOther
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ForbiddenException
import usecase.IsCurrentUserUseCase

class SwitchFollowStateSideEffect(
    private val eventDispatcher: EffectHandler<OtherUserEffect>,
    private val isCurrentUserUseCase: IsCurrentUserUseCase,
    private val otherUserRepository: UserRepository,
    private val stateObservable: StateHolder<OtherUserState>,
    private val vibrationRepository: TimedEventSink,
) : SideEffect<SwitchFollowStateOther> {

    override suspend fun handle(action: SwitchFollowStateOther) {
        runSwitchFollowState()
    }

    private suspend fun runSwitchFollowState() {
        // This read is outside the try, so anything getSuccessValue throws escapes both catches
        // below.
        val state = stateObservable.state.contentState.getSuccessValue()
        try {
            val userId = state.id
            if (isCurrentUserUseCase(IsCurrentUserUseCase.Arguments(userId))) {
                eventDispatcher.handleEffect(OtherUserEffect.OpenMyProfileScreen)
                // Returning here leaves state untouched, since no loading flag has been set yet.
                return
            }
            if (state.isFollowing) {
                stateObservable.update { it.setFollowingLoadingStartState() }
                val user = otherUserRepository.searchUsers(userId)
                stateObservable.update {
                    it.setContentState(Success(user))
                }
            } else {
                stateObservable.update { it.setFollowingLoadingStartState() }
                // Only the not-following branch sends the default timed event, and it does so
                // before the network call, so it fires even if fetchUserById then fails.
                TimedEventSink.Defaults.sendDefault(vibrationRepository)
                val user = otherUserRepository.fetchUserById(userId)
                stateObservable.update {
                    it.setContentState(Success(user))
                }
            }
        } catch (exception: ForbiddenException) {
            stateObservable.update { it.showForbiddenInToast() }
            eventDispatcher.handleEffect(
                OtherUserEffect.ShowCommonError(CommonException.SomethingWentWrongException())
            )
        } catch (exception: CommonException) {
            // Clears the loading flag that was set before the repository call.
            stateObservable.update { it.setFollowingLoadingFinishedState() }
            eventDispatcher.handleEffect(OtherUserEffect.ShowCommonError(exception))
        }
    }
}
