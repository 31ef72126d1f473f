/*
 * Exposes a Koin module whose declarations come from AppModuleInitializer built with index 1.
 */
package app.di10

import org.koin.core.module.Module
import app.di9.AppModuleInitializer
import org.koin.dsl.module

object CoreNetworkModule {
    @Suppress("UNCHECKED_CAST")
    val module: Module = module(moduleDeclaration = AppModuleInitializer(1) as Module.() -> Unit)
}
