package app.di.core2

import dsl.DefinitionFactory

object CoreModule {
    /**
     * Registers AppSimpleActionConsumer as a single definition.
     */
    val module = DefinitionFactory.create {
        single {
            AppSimpleActionConsumer()
        }
    }
}
