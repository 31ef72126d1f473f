/*
 * Provides a Koin module built from ModuleDeclarations entry 7, plus a factory that builds a new
 * EventViewModel on every call, ignoring scope and parameters.
 */
package app.di13

import definitions.ModuleDeclarations
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.core.parameter.ParametersHolder

object AppModule {
  @Suppress("UNCHECKED_CAST")
  @JvmField
  val viewModelDefinition: Module = module(moduleDeclaration = ModuleDeclarations(7) as Module.() -> Unit)

  class ViewModelFactory : Function2<Scope, ParametersHolder, EventViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventViewModel {
      return EventViewModel()
    }
  }
}
