/*
 * Holds one shared Koin module, declared here with no definitions.
 */
package timer

import org.koin.dsl.module
import org.koin.core.module.Module as DependencyModule

object SharedStore {
    val store: DependencyModule = module { }
}
