/*
 * Defines the Koin module for stores; its declarations come from SwitchingMapper(5), cast to a
 * module block.
 */
package app.stores

import app.callbacks3.SwitchingMapper
import org.koin.dsl.module
import org.koin.core.module.Module as DependencyModule

@Suppress("UNCHECKED_CAST")
val storeModule: DependencyModule = module(moduleDeclaration = SwitchingMapper(5) as DependencyModule.() -> Unit)
