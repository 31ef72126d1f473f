package session

import app.definitions.KoinDefinitionSource
import app.repository.api.ActionHandler

/**
 * The session repository over the stored session (app.di3.DefinitionDispatcher kind 14). Nothing in
 * this tree reads it beyond that binding.
 */
class SessionRepository(val sessionDataSource: ActionHandler) : KoinDefinitionSource
