package store

import app.di17.DependencyModule
import app.di.factory.DefinitionFactory

object Stores {

    /**
     * The module is built with an empty definition block, so it currently registers nothing.
     */
    val store: DependencyModule = DefinitionFactory.createModule {
    }
}
