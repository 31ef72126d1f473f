package sideeffect

import app.user.UserEntity
import app.users.UsersState

/**
 * State reducer that puts [user] in place of the loaded row with the same user id (all its fields:
 * follow flag, loading and enabled flags); rows of other users, order and page tokens stay.
 */
internal class UserEntityUpdater(
    private val user: UserEntity
) : (UsersState) -> UsersState {
    override fun invoke(prevState: UsersState): UsersState {
        val items = prevState.pagingState.items
        val updatedItems = app.repository.api.RepositoryList<UserEntity>(items.size, items)
        items.mapTo(updatedItems) { if (it.userId == user.userId) user else it }
        return prevState.copy(pagingState = prevState.pagingState.copy(items = updatedItems))
    }
}
