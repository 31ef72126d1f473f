/*
 * Keeps known scope qualifiers and scopes by id in concurrent collections, seeded with one root
 * scope under "_root_".
 */
package app.scope2

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.Koin as DefinitionRegistry
import org.koin.core.qualifier.StringQualifier as NamedQualifier
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Описывает регистр скоупов
 */
class ScopeRegistry(
    val _koin: DefinitionRegistry
) {

  val scopeSet = Collections.newSetFromMap<Qualifier>(ConcurrentHashMap<Qualifier, Boolean>())

  val scopesById = ConcurrentHashMap<String, Scope>()

  val rootScope = Scope(rootQualifier, "_root_", true, _koin = _koin)

  /**
   * Returns null for ids that were never registered.
   */
  fun getScope(scopeId: String): Scope? = scopesById[scopeId]

  /**
   * Runs after rootScope because it is declared below it. Moving it above would read rootScope
   * before it is set.
   */
  init {
    scopeSet += rootQualifier
    scopesById["_root_"] = rootScope
  }

  companion object {
    /**
     * Квалификатор корневого скоупа
     */
    val rootQualifier = NamedQualifier("_root_")
  }
}
