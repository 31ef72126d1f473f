/*
 * Holds a Koin module for the search repository layer that registers no definitions.
 */
package app.search2

import org.koin.dsl.module

object SearchDependencies {
    val repository = module{
    }
}
