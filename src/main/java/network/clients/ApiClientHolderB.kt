/*
 * Holds one shared dependency module, built by createModule from ModuleLambda(4).
 */
package network.clients

import app.di5.ModuleLambda
import app.di17.DependencyModule
import app.di.dsl.createModule

object ApiClientHolderB {
    @JvmField
    val apiClient: DependencyModule = createModule(ModuleLambda(4))
}
