package app.inject2

import app.definitions.DefinitionFactory
import app.di17.DependencyModule
import app.modules.DependencyDeclarations

object Dependencies {
    /**
     * Built once, when the object is first accessed.
     */
    val sharedInstance: DependencyModule =
        DefinitionFactory.createModule(
            DependencyDeclarations(7),
        )
}
