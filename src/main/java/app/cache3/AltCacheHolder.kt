/*
 * Holds one Koin module, declared by ModuleDispatcher(10) cast to a module-declaration lambda.
 */
package app.cache3

import app.alerts.ModuleDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

object AltCacheHolder {
    @Suppress("UNCHECKED_CAST")
    val cache: Module = module(moduleDeclaration = ModuleDispatcher(10) as Module.() -> Unit)
}
