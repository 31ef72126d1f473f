/*
 * Maps a UsersState to a copy whose paging state is rebuilt through withLoading with the given
 * flag.
 */
package sideeffect

import app.users.UsersState

internal class LoadingStateUpdater(
    val loading: Boolean
) : (UsersState) -> UsersState {
    override fun invoke(prevState: UsersState): UsersState {
        return prevState.copy(
            pagingState = prevState.pagingState.withLoading(loading)
        )
    }
}
