/*
 * Holds this package's Koin module and a definition lambda that builds AboutDependencies.
 */
package app.profile.ui

import org.koin.core.module.Module as DependencyModule
import app.di2.ModuleBlocks
import app.ui.about.AboutDependencies
import org.koin.dsl.module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelFactories {
    /**
     * module() applies the cast ModuleBlocks instance as the declaration that fills this module.
     */
    @Suppress("UNCHECKED_CAST")
    internal val factories: DependencyModule =
            module(moduleDeclaration = ModuleBlocks(2) as DependencyModule.() -> Unit)

    /**
     * Ignores the scope and its parameters and builds a new AboutDependencies on each call.
     */
    internal val aboutViewModelDefinition: Scope.(ParametersHolder) -> AboutDependencies = { AboutDependencies() }
}
