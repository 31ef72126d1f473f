/*
 * Koin module registering one shared AppSimpleActionConsumer for the whole container.
 */
package app.di.core2

import org.koin.dsl.module

object CoreModule {
    val module = module {
        single {
            AppSimpleActionConsumer()
        }
    }
}
