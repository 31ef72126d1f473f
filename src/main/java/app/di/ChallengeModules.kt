package app.di

import app.alerts.ModuleDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

/** The challenge's media grid: the ChallengeMediaListFragment scope (app.alerts.ModuleDispatcher, its last case). */
@Suppress("UNCHECKED_CAST")
val challengeMediaModule: Module = module(moduleDeclaration = ModuleDispatcher(11) as Module.() -> Unit)

val challengeModules: List<Module> = listOf(challengeMediaModule)
