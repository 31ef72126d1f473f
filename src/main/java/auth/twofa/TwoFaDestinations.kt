package auth.twofa

import app.content.region.ModuleConfigurator
import app.di17.DependencyModule
import app.modules.DefinitionFactory

/**
 * Holds the dependency module built for the two-factor destinations.
 */
object TwoFaDestinations {
    @JvmField
    val destinations: DependencyModule = DefinitionFactory.createModule(ModuleConfigurator(7))
}
