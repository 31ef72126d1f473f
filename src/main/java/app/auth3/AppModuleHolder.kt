/*
 * Builds the Koin module from LambdaDispatcher(8), cast unchecked to a module declaration lambda.
 */
package app.auth3

import app.myprofile.LambdaDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("UNCHECKED_CAST")
val module: Module = module(moduleDeclaration = LambdaDispatcher(8) as Module.() -> Unit)
