package app.providers

import app.compose.components.KoinModuleFunction
import app.di17.DependencyModule
import sources.DefinitionFactory

object ComponentsModule {
    /**
     * Built once on first access of the object and shared by every caller.
     */
    internal val instance: DependencyModule =
        DefinitionFactory.createModule(KoinModuleFunction(1))
}
