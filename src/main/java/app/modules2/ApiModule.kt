package app.modules2

import app.alerts.ModuleDispatcher
import org.koin.core.module.Module as DependencyModule
import org.koin.dsl.module

/**
 * The module is built once, on first access to this object.
 */
object ApiModule {
    // the definitions come from the shared declaration lambda, case 9
    val module: DependencyModule = module(moduleDeclaration = ModuleDispatcher(9))
}
