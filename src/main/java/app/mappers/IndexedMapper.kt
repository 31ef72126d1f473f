package app.mappers

import app.repository.api.RepositoryLists
import us.calrivo.network.model.user.ApiPublicUser
import us.calrivo.network.model.user.ApiUserList

/**
 * Response mappings chosen by [kind]. Kind 11: a page of users (followers and the like) becomes a
 * RepositoryList of other-user entities with the response's own page tokens.
 */
class IndexedMapper(private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        11 -> {
            val apiUserList = p1 as ApiUserList
            RepositoryLists.create(apiUserList.pageToken, apiUserList.nextPageToken, apiUserList.prevPageToken, apiUserList.users.map(ApiPublicUser::toModel))
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
