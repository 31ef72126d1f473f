package app.di

import org.koin.core.module.Module

val editorModules: List<Module> = listOf()
