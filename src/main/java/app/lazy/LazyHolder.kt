package app.lazy

import app.di.DefinitionFactory
import app.di17.DependencyModule
import app.di8.KoinModuleConfigurator

object LazyHolder {
    /**
     * Built once, on first access to LazyHolder, then reused for every later read.
     */
    val lazyValue: DependencyModule = DefinitionFactory.createModule(KoinModuleConfigurator(10))
}
