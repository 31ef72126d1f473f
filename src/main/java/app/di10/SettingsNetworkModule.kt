package app.di10

import app.di17.DependencyModule
import app.di8.LambdaDispatcher
import dsl.DefinitionFactory

/**
 * Built once on first access; the definitions come from LambdaDispatcher(1).
 */
object SettingsNetworkModule {

    val module: DependencyModule = DefinitionFactory.createModule(LambdaDispatcher(1))
}
