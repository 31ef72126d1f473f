package app.likes

import app.functions.KoinModuleLambda
import org.koin.core.module.Module
import org.koin.dsl.module

object LikesModule {
    // the definitions come from the shared declaration lambda, case 10
    @Suppress("UNCHECKED_CAST")
    val module: Module = module(moduleDeclaration = KoinModuleLambda(10) as Module.() -> Unit)
}
