package app.di

import org.koin.core.module.Module

val mainModules: List<Module> = listOf()
