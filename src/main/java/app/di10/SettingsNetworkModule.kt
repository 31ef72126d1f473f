/*
 * Exposes a Koin module whose declarations come from LambdaDispatcher built with index 1.
 */
package app.di10

import org.koin.core.module.Module
import app.di8.LambdaDispatcher
import org.koin.dsl.module

object SettingsNetworkModule {

    @Suppress("UNCHECKED_CAST")

    val module: Module = module(moduleDeclaration = LambdaDispatcher(1) as Module.() -> Unit)
}
