/*
 * Holds one Koin module, built once from ModuleDeclarations with argument 6.
 */
package app.di16

import org.koin.core.module.Module
import org.koin.dsl.module

import modules.ModuleDeclarations

object ModuleHolder {

    @JvmField
    val definitionModule: Module = module(moduleDeclaration = ModuleDeclarations(6))
}
