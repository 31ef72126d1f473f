/*
 * Koin module declaring one shared ModuleDispatcher, created lazily on first request.
 */
package app.di.app

import app.alerts.ModuleDispatcher
import org.koin.dsl.module

object AppModules {

    val module =
        module {

            single {
                ModuleDispatcher()
            }

        }
}
