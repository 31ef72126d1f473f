package app.modules2

import app.alerts.ModuleDispatcher
import org.koin.core.module.Module as DependencyModule
import org.koin.dsl.module

/**
 * The module is built once, on first access to this object.
 */
object ApiModule {
    // the definitions come from the shared declaration lambda, case 9 (the BTO banner screen's scope)
    @Suppress("UNCHECKED_CAST")
    val module: DependencyModule = module(moduleDeclaration = ModuleDispatcher(9) as DependencyModule.() -> Unit)
}
