/*
 * Toggles following for a clicked user. The user is marked as loading with subscriptions disabled,
 * then the action is tracked and the repository is called. The returned user is written back into
 * state. On a handled failure the user is restored with loading off and subscriptions enabled, and
 * an error effect is dispatched.
 */
package sideeffect

import app.repository.api.TimedEventSink
import app.repository.api.UserRepository
import app.users.SubscribeClick
import app.user.UserEntity
import app.users.UserProfileIntent
import app.users.UsersState
import app.users.PlaylistController
import app.ui.mappers.ActionLambda
import app.mvi.StateHolder
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ForbiddenException

internal class SubscribeSideEffect(
  private val eventDispatcher: EffectHandler<UserProfileIntent>,
  private val otherUserRepository: UserRepository,
  private val stateObservable: StateHolder<UsersState>,
  private val usersTrack: PlaylistController,
  private val vibrationRepository: TimedEventSink
) : SideEffect<SubscribeClick> {

    override suspend fun handle(action: SubscribeClick) {
        val actionUser = action.userEntity
        val isLoadingUser = actionUser.copy(isSubscriptionsLoading = true, isSubscriptionsEnabled = false)
        // isFollowing keeps its value from the click, so a failure restores the follow flag as it
        // was before the click.
        val oldUser = actionUser.copy(isFollowing = actionUser.isFollowing, isSubscriptionsLoading = false, isSubscriptionsEnabled = true)
        stateObservable.update(UserEntityUpdater(isLoadingUser))
        try {
            val userId = actionUser.userId
            val screenNav = stateObservable.getState().screenName
            // The branch uses the follow flag carried by the click action, not the one in current
            // state. Only the follow branch sends the TimedEventSink default.
            val newUser = if (!actionUser.isFollowing) {
                usersTrack.trackFollow(screenNav, userId)
                TimedEventSink.Defaults.sendDefault(vibrationRepository)
                otherUserRepository.fetchUserById(userId)
            } else {
                usersTrack.trackUnfollow(screenNav, userId)
                otherUserRepository.searchUsers(userId)
            }.let { UserEntity(it, false) }
            stateObservable.update(UserEntityUpdater(newUser))
        } catch (e: ForbiddenException) {
            stateObservable.update(UserEntityUpdater(oldUser))
            eventDispatcher.handleEffect(UserProfileIntent.ShowCommonError(CommonException.SomethingWentWrongException()))
        } catch (e: CommonException) {
            stateObservable.update(ActionLambda(4, oldUser) as (UsersState) -> UsersState)
            eventDispatcher.handleEffect(UserProfileIntent.ShowCommonError(e))
        }
    }
}
