package app.di7

import app.di17.DependencyModule
import dsl.DefinitionFactory

object AppModule {
    /**
     * The definition block is empty, so this module declares no dependencies.
     */
    val module: DependencyModule = DefinitionFactory.defineModule {
    }
}
