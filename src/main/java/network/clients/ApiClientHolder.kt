package network.clients

import app.di17.DependencyModule
import app.di.dsl.createModule
import app.di9.AppModuleInitializer

object ApiClientHolder {
    /**
     * Built on first access to the object and shared afterwards.
     */
    @JvmField
    val apiClient: DependencyModule = createModule(AppModuleInitializer(2))
}
