/*
 * Koin module registering a factory that builds a kind-0 store initializer.
 */
package app.store.init

import org.koin.dsl.module

val storeModule = module {
  factory(
    definition = {

      StoreInitializer(get(), 0)
    }
  )
}
