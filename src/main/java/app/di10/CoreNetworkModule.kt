package app.di10

import app.di17.DependencyModule
import app.di9.AppModuleInitializer
import dsl.DefinitionFactory

object CoreNetworkModule {
    /**
     * Builds the module once, when this object is first accessed, from AppModuleInitializer(1).
     */
    val module: DependencyModule = DefinitionFactory.createModule(AppModuleInitializer(1))
}
