/*
 * Exposes a Koin module whose declarations come from ModuleSetupLambda built with index 1.
 */
package app.di10

import app.alerts.ModuleSetupLambda
import org.koin.core.module.Module
import org.koin.dsl.module

object UserNetworkModule {

    @Suppress("UNCHECKED_CAST")
    val module: Module = module(moduleDeclaration = ModuleSetupLambda(1) as Module.() -> Unit)
}
