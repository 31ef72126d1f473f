package app.di10

import app.alerts.ModuleSetupLambda
import app.di17.DependencyModule
import dsl.DefinitionFactory

object UserNetworkModule {

    /**
     * Built once on first access; the definitions come from ModuleSetupLambda(1).
     */
    val module: DependencyModule = DefinitionFactory.createModule(ModuleSetupLambda(1))
}
