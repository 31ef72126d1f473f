package app.providers

import app.di17.DependencyModule
import app.di8.KoinModuleConfigurator
import sources.DefinitionFactory

object ConfiguratorModule {
    /**
     * Built once on first access of the object and shared by every caller.
     */
    internal val instance: DependencyModule =
            DefinitionFactory.createModule(KoinModuleConfigurator(1))
}
