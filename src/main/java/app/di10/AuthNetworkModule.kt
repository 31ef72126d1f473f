/*
 * Exposes a Koin module whose declarations come from ModuleDefinitions built with index 2.
 */
package app.di10

import org.koin.core.module.Module
import app.di3.ModuleDefinitions
import org.koin.dsl.module

object AuthNetworkModule {
    @Suppress("UNCHECKED_CAST")
    val module: Module = module(moduleDeclaration = ModuleDefinitions(2) as Module.() -> Unit)
}
