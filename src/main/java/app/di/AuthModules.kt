package app.di

import org.koin.core.module.Module

val authModules: List<Module> = listOf()
