package app.di13

import definitions.ModuleDeclarations
import app.di17.DependencyModule
import injection.Scope
import moduledsl.DefinitionFactory
import parameters.ParametersHolder

object AppModule {
  /**
   * JvmField exposes the module as a plain static field for Java callers.
   */
  @JvmField
  val viewModelDefinition: DependencyModule = DefinitionFactory.module(ModuleDeclarations(7))

  class ViewModelFactory : Function2<Scope, ParametersHolder, EventViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventViewModel {
      // Takes nothing from the scope or parameters; every call builds a fresh EventViewModel.
      return EventViewModel()
    }
  }
}
