/*
 * Exposes one Koin module whose declarations come from running the DependencyModuleLambda
 * instance, cast to a module declaration.
 */
package app.providers

import org.koin.core.module.Module
import app.sideeffects.DependencyModuleLambda
import org.koin.dsl.module

object SideEffectsModule {
    @Suppress("UNCHECKED_CAST")
    internal val instance: Module =
        module(moduleDeclaration = DependencyModuleLambda(1) as Module.() -> Unit)
}
