package app.providers

import app.di17.DependencyModule
import app.sideeffects.DependencyModuleLambda
import sources.DefinitionFactory

object SideEffectsModule {
    /**
     * Built once on first access of the object and shared by every caller.
     */
    internal val instance: DependencyModule =
        DefinitionFactory.createModule(DependencyModuleLambda(1))
}
