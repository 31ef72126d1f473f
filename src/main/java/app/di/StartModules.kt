package app.di

import app.verify.AppVerifier
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import update.UpdateChecker

/**
 * What CalrivoApp resolves that no other list binds: the verification and the update check.
 */
val startModule: Module = module {
    single { AppVerifier(androidContext()) }
    single { UpdateChecker(get()) }
}

val startModules: List<Module> = listOf(startModule)
