/*
 * Exposes a Koin module whose declaration block is ModuleConfigurator(7), cast unchecked to a
 * module lambda.
 */
package auth.twofa

import app.content.region.ModuleConfigurator
import org.koin.core.module.Module as DependencyModule
import org.koin.dsl.module

object TwoFaDestinations {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val destinations: DependencyModule = module(moduleDeclaration = ModuleConfigurator(7) as DependencyModule.() -> Unit)
}
