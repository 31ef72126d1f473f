package app.di

import org.koin.core.module.Module

val challengeModules: List<Module> = listOf()
