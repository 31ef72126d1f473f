package otheruser.sideeffects

import app.session.OtherUserEntity
import app.session.Result
import profile.otheruser.OtherUserState
import us.calrivo.ui.entity.button.ButtonState

/**
 * Puts the other user's profile into the loading state.
 */
internal object SetUserLoading : (OtherUserState) -> OtherUserState {
    override fun invoke(state: OtherUserState): OtherUserState = state.copy(contentState = Result.Loading)
}

/**
 * Shows the loaded (or freshly returned) profile of the other user; the follow button, disabled
 * until a profile is loaded, becomes usable.
 */
internal class SetUser(private val user: OtherUserEntity) : (OtherUserState) -> OtherUserState {
    override fun invoke(state: OtherUserState): OtherUserState =
        state.copy(contentState = Result.Success(user), followingButtonState = ButtonState.ACTIVE)
}

/**
 * Keeps a failed profile load in the state, so the screen shows the error with a retry.
 */
internal class SetUserError(private val error: Exception) : (OtherUserState) -> OtherUserState {
    override fun invoke(state: OtherUserState): OtherUserState = state.copy(contentState = Result.Error(error))
}

/**
 * Writes the server's blocked flag into the loaded profile; a state without a loaded profile is
 * returned unchanged.
 */
internal fun OtherUserState.setIsBlockedState(isBlocked: Boolean): OtherUserState {
    val user = (contentState as? Result.Success<OtherUserEntity>)?.content ?: return this
    return copy(contentState = Result.Success(user.copy(isBlocked = isBlocked)))
}

/**
 * Ends the block/unblock request: the follow button, held while the request ran, is usable again.
 */
internal fun OtherUserState.setBlockingLoadingFinished(): OtherUserState =
    copy(followingButtonState = ButtonState.ACTIVE)

/**
 * A follow or unfollow request is running: the follow button shows its progress.
 */
internal fun OtherUserState.setFollowingLoadingStartState(): OtherUserState =
    copy(followingButtonState = ButtonState.LOADING)

/**
 * The follow request failed: the follow button is usable again.
 */
internal fun OtherUserState.setFollowingLoadingFinishedState(): OtherUserState =
    copy(followingButtonState = ButtonState.ACTIVE)

/**
 * Following this user is forbidden: the follow button is disabled rather than offered again.
 */
internal fun OtherUserState.showForbiddenInToast(): OtherUserState =
    copy(followingButtonState = ButtonState.DISABLED)

/**
 * Shows the user a follow or unfollow request returned; that request has finished, so the follow
 * button is usable again.
 */
internal fun OtherUserState.setContentState(contentState: Result<OtherUserEntity>): OtherUserState =
    copy(contentState = contentState, followingButtonState = ButtonState.ACTIVE)
