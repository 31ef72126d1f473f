package app.di

import app.alerts.ModuleDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The e-mail sign-in screen: its request use case, the value fetcher and the AuthEmailScreen scope
 * (app.alerts.ModuleDispatcher case 3).
 */
@Suppress("UNCHECKED_CAST")
val authEmailModule: Module = module(moduleDeclaration = ModuleDispatcher(3) as Module.() -> Unit)

val authModules: List<Module> = listOf(authEmailModule, passwordValidationModule)
