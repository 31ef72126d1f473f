package timer

import definitions.DefinitionFactory
import app.di17.DependencyModule

object SharedStore {
    /**
     * Module built with an empty definition block, shared as one process-wide instance.
     */
    val store: DependencyModule = DefinitionFactory.module { }
}
