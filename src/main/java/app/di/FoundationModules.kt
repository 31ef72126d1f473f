package app.di

import org.koin.core.module.Module

val foundationModules: List<Module> = listOf()
