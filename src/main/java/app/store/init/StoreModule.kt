package app.store.init

import dsl.module

val storeModule = module {
  // A factory builds a new initializer per request, always with kind 0.
  factory(
    definitions = {

      StoreInitializer(get(), 0)
    }
  )
}
