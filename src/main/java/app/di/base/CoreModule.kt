/*
 * Builds the Koin module coreModule from a CoreDeclarations instance created with the argument 5.
 */
package app.di.base

import app.di.core.CoreDeclarations
import org.koin.core.module.Module
import org.koin.dsl.module

@JvmField
val coreModule: Module = module(moduleDeclaration = CoreDeclarations(5))
