/*
 * Holds one Koin module, declared by KoinModuleConfigurator(13) cast to a declaration lambda.
 */
package app.di18

import app.di8.KoinModuleConfigurator
import org.koin.core.module.Module
import org.koin.dsl.module

object ViewCacheHolder {
    val cache: Module = module(moduleDeclaration = KoinModuleConfigurator(13) as Module.() -> Unit)
}
