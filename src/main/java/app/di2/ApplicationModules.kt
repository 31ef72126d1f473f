package app.di2

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Index 0 selects which declaration set fills this module.
 */
val ApplicationModules: Module = module(moduleDeclaration = ModuleDeclarations(0))
