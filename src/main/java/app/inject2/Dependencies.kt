/*
 * Exposes one shared Koin module, built by casting the declarations object to a module lambda
 * without a type check.
 */
package app.inject2

import org.koin.dsl.module
import org.koin.core.module.Module
import app.modules.DependencyDeclarations

object Dependencies {
    @Suppress("UNCHECKED_CAST")
    val sharedInstance: Module =
        module(moduleDeclaration = DependencyDeclarations(7) as Module.() -> Unit)
}
