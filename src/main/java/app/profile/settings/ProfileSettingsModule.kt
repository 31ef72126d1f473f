/*
 * A Koin module whose declarations come from ModuleBlock with selector 2.
 */
package app.profile.settings

import app.di4.ModuleBlock
import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("UNCHECKED_CAST")
val profileModule: Module = module(moduleDeclaration = ModuleBlock(2) as Module.() -> Unit)
