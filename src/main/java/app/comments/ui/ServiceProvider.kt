/*
 * Holds one Koin module whose declaration block is KoinModuleLambda(1), cast to a Module receiver
 * lambda.
 */
package app.comments.ui

import app.functions.KoinModuleLambda
import org.koin.core.module.Module
import org.koin.dsl.module

object ServiceProvider {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val service: Module = module(moduleDeclaration = KoinModuleLambda(1) as Module.() -> Unit)
}
