/*
 * Exposes the Koin module declared by AppModuleInitializer case 0.
 */
package app.di9

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val koinModule: Module = module(moduleDeclaration = AppModuleInitializer(0) as Module.() -> Unit)
}
