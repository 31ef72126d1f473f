package app.di

import app.di8.AppSetupFunction
import app.myprofile.SwitchFunction
import app.verify.AppVerifier
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import update.UpdateChecker

/**
 * What CalrivoApp resolves that no other list binds: the verification and the update check (the trackers
 * it starts are app.modules.CollapseFilter's, in foundationModules).
 */
val startModule: Module = module {
    single { AppVerifier(androidContext()) }
    single { UpdateChecker(get()) }
}

/** The terms screen shown at the first start: the EulaFragment scope (app.di8.AppSetupFunction case 4). */
@Suppress("UNCHECKED_CAST")
val eulaModule: Module = module(moduleDeclaration = AppSetupFunction(4) as Module.() -> Unit)

/** The welcome screen: the HelloFragment scope (app.myprofile.SwitchFunction case 7). */
@Suppress("UNCHECKED_CAST")
val helloModule: Module = module(moduleDeclaration = SwitchFunction(7) as Module.() -> Unit)

/** The force-update screen's scope (app.di4.ModuleBlock case 7, through app.di14.SharedModule). */
val startModules: List<Module> = listOf(startModule, eulaModule, helloModule, app.di14.SharedModule.module)
