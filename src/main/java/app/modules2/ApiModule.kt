package app.modules2

import app.alerts.ModuleDispatcher
import app.di17.DependencyModule
import m7.DefinitionFactory

/**
 * The module is built once, on first access to this object.
 */
object ApiModule {
    // the definitions come from the shared declaration lambda, case 9
    val module: DependencyModule = DefinitionFactory.create(ModuleDispatcher(9))
}
