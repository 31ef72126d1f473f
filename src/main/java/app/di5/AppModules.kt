/*
 * Exposes one Koin module whose declaration is ModuleLambda(0), cast to a module-building lambda.
 */
package app.di5

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    @Suppress("UNCHECKED_CAST")
    val appModule: Module = module(moduleDeclaration = ModuleLambda(0) as Module.() -> Unit)
}
