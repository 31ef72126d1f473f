package app.profile.ui

import app.di17.DependencyModule
import app.di2.ModuleBlocks
import app.ui.about.AboutDependencies
import sources.DefinitionFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelFactories {
    internal val factories: DependencyModule =
            DefinitionFactory.createModule(ModuleBlocks(2))

    /**
     * Ignores its parameters and returns a new instance on each resolution.
     */
    internal val aboutViewModelDefinition: Scope.(ParametersHolder) -> AboutDependencies = { AboutDependencies() }
}
