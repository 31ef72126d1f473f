/*
 * Exposes one Koin module whose declarations come from running the KoinModuleFunction instance,
 * cast to a module declaration.
 */
package app.providers

import app.compose.components.KoinModuleFunction
import org.koin.core.module.Module
import org.koin.dsl.module

object ComponentsModule {
    @Suppress("UNCHECKED_CAST")
    internal val instance: Module =
        module(moduleDeclaration = KoinModuleFunction(1) as Module.() -> Unit)
}
