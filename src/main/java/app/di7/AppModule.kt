/*
 * Declares a Koin module that is empty, so it registers no definitions.
 */
package app.di7

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {
    val module: Module = module {
    }
}
