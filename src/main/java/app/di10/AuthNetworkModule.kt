package app.di10

import app.di17.DependencyModule
import app.di3.ModuleDefinitions
import dsl.DefinitionFactory

object AuthNetworkModule {
    /**
     * Built once on first access; the definitions come from ModuleDefinitions(2).
     */
    val module: DependencyModule = DefinitionFactory.createModule(ModuleDefinitions(2))
}
