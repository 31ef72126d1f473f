package app.di6

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Dependency injection module for user connections.
 */
object UserConnectionsModules {

    /**
     * Built once, when the object is first initialized.
     */
    @Suppress("UNCHECKED_CAST")
    val connectionsModule: Module = module(moduleDeclaration = DispatchFunction(0) as Module.() -> Unit)
}
