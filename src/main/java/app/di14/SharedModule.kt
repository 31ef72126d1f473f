/*
 * Exposes a Koin module whose declarations run ModuleBlock(7), cast to a Module lambda.
 */
package app.di14

import app.di4.ModuleBlock
import org.koin.core.module.Module
import org.koin.dsl.module

object SharedModule {

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val module: Module = module(
        moduleDeclaration = ModuleBlock(7) as Module.() -> Unit
    )
}
