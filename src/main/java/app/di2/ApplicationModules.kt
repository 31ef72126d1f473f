/*
 * Builds the Koin module whose declarations come from ModuleBlocks(0), cast to a module lambda.
 */
package app.di2

import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("UNCHECKED_CAST")
val ApplicationModules: Module = module(moduleDeclaration = ModuleBlocks(0) as Module.() -> Unit)
