package sideeffect

import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.users.PlaylistController
import app.users.UserClick
import app.users.UserProfileIntent
import app.users.UsersState
import udf.composite.SideEffect
import usecase.IsCurrentUserUseCase

/**
 * A tap on a user row: tracked under the list's screen name, then it opens that user's profile,
 * or, for the signed-in user's own row, goes back to the own profile (Back).
 */
internal class UserClickSideEffect(
    private val eventDispatcher: EffectHandler<UserProfileIntent>,
    private val isCurrentUserUseCase: IsCurrentUserUseCase,
    private val usersTrack: PlaylistController,
    private val stateObservable: StateHolder<UsersState>,
) : SideEffect<UserClick> {

    override suspend fun handle(action: UserClick) {
        usersTrack.trackUserClick(stateObservable.getState().screenName, action.userId)
        if (isCurrentUserUseCase(IsCurrentUserUseCase.Arguments(action.userId))) {
            eventDispatcher.handleEffect(UserProfileIntent.Back)
        } else {
            eventDispatcher.handleEffect(UserProfileIntent.OpenOtherUserProfile(action.userId))
        }
    }
}
