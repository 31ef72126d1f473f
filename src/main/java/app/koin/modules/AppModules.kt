package app.koin.modules

import org.koin.core.module.Module
import org.koin.dsl.module

// Koin module declaring the OnBoardingChallengeAcceptFragment scope.
object AppModules {

    /**
     * ModuleSetup(0) runs the fragment scope declaration with the Module as receiver.
     */
    @Suppress("UNCHECKED_CAST")
    val appModule: Module = module(moduleDeclaration = ModuleSetup(0) as Module.() -> Unit)
}
