/*
 * Publishes a single Koin module, built from ModuleLambda(11), as a static field.
 */
package app.di19

import app.di5.ModuleLambda
import org.koin.core.module.Module
import org.koin.dsl.module

object ServiceHolder {
    @JvmField
    val instance: Module = module(moduleDeclaration = ModuleLambda(11) as Module.() -> Unit)
}
