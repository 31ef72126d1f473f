package app.di

import org.koin.core.module.Module

val startModules: List<Module> = listOf()
