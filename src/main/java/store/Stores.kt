/*
 * Exposes a Koin module that, as written, registers no definitions.
 */
package store

import org.koin.core.module.Module
import org.koin.dsl.module

object Stores {

    val store: Module = module {
    }
}
