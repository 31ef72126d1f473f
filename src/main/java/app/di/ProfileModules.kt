package app.di

import org.koin.core.module.Module

val profileModules: List<Module> = listOf()
