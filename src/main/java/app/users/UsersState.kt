package app.users

import app.paging.PagingState
import app.repository.api.RepositoryList
import app.mvi.UiState2
import app.user.UserCollectionEntity
import app.user.UserEntity

internal data class UsersState(
    val pagingState: PagingState<String, UserEntity>,
    val screenName: String,
    val userCollectionEntity: UserCollectionEntity,
) : UiState2 {

    /**
     * Returns a copy where only items whose id matches get the new subscribed flag and the
     * subscriber's loading and enabled flags; other items, order and size stay unchanged.
     */
    fun updateSubscriber(subscriber: UserEntity): UsersState {
        val items = pagingState.items
        // Presized to the item count, since exactly one element is added per source item.
        val updatedItems = RepositoryList<UserEntity>(items.size, items)
        for (item in items) {
            updatedItems.add(
                if (item.userId == subscriber.userId) {
                    item.copy(isFollowing = subscriber.isFollowing, isSubscriptionsLoading = subscriber.isSubscriptionsLoading, isSubscriptionsEnabled = subscriber.isSubscriptionsEnabled)
                } else {
                    item
                }
            )
        }
        return copy(
            pagingState = pagingState.copy(
                items = updatedItems
            )
        )
    }
}
