/*
 * Collects the UI Koin modules into one list, which holds only uiBindingsModule.
 */
package app.di

import org.koin.core.module.Module

val uiModules: List<Module> = listOf(uiBindingsModule)
