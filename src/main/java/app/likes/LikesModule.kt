package app.likes

import app.di17.DependencyModule
import app.functions.KoinModuleLambda
import m7.DefinitionFactory

object LikesModule {
    // the definitions come from the shared declaration lambda, case 10
    val module: DependencyModule = DefinitionFactory.create(KoinModuleLambda(10))
}
