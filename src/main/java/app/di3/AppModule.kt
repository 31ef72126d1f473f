/*
 * Publishes the Koin module built from ModuleDeclaration(0) as a static field.
 */
package app.di3

import org.koin.core.module.Module
import org.koin.dsl.module

@JvmField
val appModule: Module = module(moduleDeclaration = ModuleDeclaration(0))
