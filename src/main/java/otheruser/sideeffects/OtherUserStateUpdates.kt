package otheruser.sideeffects

import app.session.OtherUserEntity
import app.session.Result
import profile.otheruser.OtherUserState

/**
 * Puts the other user's profile into the loading state.
 */
internal object SetUserLoading : (OtherUserState) -> OtherUserState {
    override fun invoke(state: OtherUserState): OtherUserState = state.copy(contentState = Result.Loading)
}

/**
 * Shows the loaded (or freshly returned) profile of the other user.
 */
internal class SetUser(private val user: OtherUserEntity) : (OtherUserState) -> OtherUserState {
    override fun invoke(state: OtherUserState): OtherUserState = state.copy(contentState = Result.Success(user))
}

/**
 * Keeps a failed profile load in the state, so the screen shows the error with a retry.
 */
internal class SetUserError(private val error: Exception) : (OtherUserState) -> OtherUserState {
    override fun invoke(state: OtherUserState): OtherUserState = state.copy(contentState = Result.Error(error))
}
