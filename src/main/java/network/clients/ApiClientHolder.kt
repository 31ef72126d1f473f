package network.clients

import org.koin.core.module.Module
import org.koin.dsl.module
import app.di9.AppModuleInitializer

object ApiClientHolder {
    /**
     * Built on first access to the object and shared afterwards: the password screen's module
     * (AppModuleInitializer case 2).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val apiClient: Module = module(moduleDeclaration = AppModuleInitializer(2) as Module.() -> Unit)
}
