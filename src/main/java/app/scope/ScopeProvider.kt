package app.scope

import injection.Scope

/**
 * Exposes the dependency scope that an implementer resolves its dependencies from.
 */
interface ScopeProvider {
    val scope: Scope
}
