/*
 * Exposes one Koin module whose declarations come from running the KoinModuleConfigurator
 * instance, cast to a module declaration.
 */
package app.providers

import org.koin.core.module.Module
import app.di8.KoinModuleConfigurator
import org.koin.dsl.module

object ConfiguratorModule {
    @Suppress("UNCHECKED_CAST")
    internal val instance: Module =
            module(moduleDeclaration = KoinModuleConfigurator(1) as Module.() -> Unit)
}
