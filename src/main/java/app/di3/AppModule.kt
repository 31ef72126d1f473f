package app.di3

import moduledsl.DefinitionFactory
import modules.InjectionModule

/**
 * The whole app module is built from the declaration with index 0.
 */
@JvmField
val appModule: InjectionModule = DefinitionFactory.createModule(ModuleDeclaration(0))
