package app.scope2

import java.util.concurrent.ConcurrentHashMap
import container.DefinitionRegistry
import scope.Scope

/**
 * Holds one definition registry together with per-key maps of singleton instances and scopes, both
 * safe for concurrent access.
 */
class DiContext(
    val _koin: DefinitionRegistry) {

  val singletons: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

  val scopes: ConcurrentHashMap<String, Scope> = ConcurrentHashMap()
}
