/*
 * Holds a Koin instance plus concurrent string-keyed maps of objects and of scopes, which reject
 * null keys and values.
 */
package app.scope2

import java.util.concurrent.ConcurrentHashMap
import org.koin.core.Koin as DefinitionRegistry
import org.koin.core.scope.Scope

class DiContext(
    val _koin: DefinitionRegistry) {

  val singletons: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

  val scopes: ConcurrentHashMap<String, Scope> = ConcurrentHashMap()
}
