/*
 * Exposes one shared Koin module, built from a ModuleDeclarations instance cast to a declaration
 * lambda, as a static field.
 */
package dependency

import dideclarations.ModuleDeclarations
import org.koin.core.module.Module
import org.koin.dsl.module

object DependencyHolder {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val sharedModule: Module = module(moduleDeclaration = ModuleDeclarations(9) as Module.() -> Unit)
}
