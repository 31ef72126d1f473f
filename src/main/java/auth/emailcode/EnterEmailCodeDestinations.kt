/*
 * Exposes one dependency module, built by DefinitionFactory from ModuleSetup(6), as a static
 * field.
 */
package auth.emailcode

import app.di17.DependencyModule
import app.koin.modules.ModuleSetup
import app.modules.DefinitionFactory

object EnterEmailCodeDestinations {
    @JvmField
    val destinations: DependencyModule = DefinitionFactory.createModule(ModuleSetup(6))
}
