package app.di

import org.koin.core.module.Module

val dataModules: List<Module> = listOf()
