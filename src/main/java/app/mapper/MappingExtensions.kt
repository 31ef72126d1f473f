/*
 * Returns the first session's userId from handle(), or null when the list is empty.
 */
package app.mapper

import app.repository.api.ActionHandler
import app.session.SessionEntity

public suspend fun ActionHandler.getUserId(): String? {
    return ((handle() as List<SessionEntity>)
        .firstOrNull())?.userId
}
