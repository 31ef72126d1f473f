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
    val connectionsModule: Module = module(moduleDeclaration = ConnectionsModuleDeclaration(0))
}
