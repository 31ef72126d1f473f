/*
 * Holds a Koin module whose declarations come from KoinModuleConfigurator(10), cast to a module
 * lambda.
 */
package app.lazy

import org.koin.dsl.module
import org.koin.core.module.Module
import app.di8.KoinModuleConfigurator

object LazyHolder {
    @Suppress("UNCHECKED_CAST")
    val lazyValue: Module = module(moduleDeclaration = KoinModuleConfigurator(10) as Module.() -> Unit)
}
