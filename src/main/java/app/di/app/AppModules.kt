package app.di.app

import app.alerts.ModuleDispatcher
import dsl.DefinitionFactory

object AppModules {

    /**
     * Registers ModuleDispatcher as a single definition.
     */
    val module =
        DefinitionFactory.create {

            single {
                ModuleDispatcher()
            }

        }
}
