package definitions

import app.paging.PagingState
import app.repository.api.RepositoryLists
import app.user.UserCollectionEntity
import app.users.UsersState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies chosen by [kind]. Kind 1: the first state of a user list for the
 * collection given as first parameter: loading, no rows, analytics screen name after the list.
 */
class StateDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        1 -> {
            val collection = parameters.elementAt<UserCollectionEntity>(0, UserCollectionEntity::class)
            UsersState(
                pagingState = PagingState(
                    PagingState.ContentState.LoadingContent,
                    PagingState.LoadingMoreState.Idle,
                    RepositoryLists.emptyList(),
                    null,
                ),
                screenName = when (collection) {
                    is UserCollectionEntity.Subscriptions -> "Subscriptions"
                    is UserCollectionEntity.Subscribers -> "Subscribers"
                    is UserCollectionEntity.Likes -> "Likes"
                    is UserCollectionEntity.Search -> arrayOf("Search", "Users").joinToString("_")
                },
                userCollectionEntity = collection,
            )
        }
        // The debug menu's categories (DEBUG_CATEGORY_CREATORS): the app configuration, then the feature toggles.
        7 -> listOf(
            app.debug.preferences.AppConfigPreferencesCreator(
                scope.get<ui.state.BaseUrlProvider>().serverConfig, scope.get(), scope.get(), scope.get(), scope.get(),
                scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            ),
            scope.get<app.debug.preferences.FeatureTogglePreferencesCreator>(),
        )
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
