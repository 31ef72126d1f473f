package app.di

import org.koin.core.module.Module

val feedModules: List<Module> = listOf()
