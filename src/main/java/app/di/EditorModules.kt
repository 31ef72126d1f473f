package app.di

import org.koin.core.module.Module

/** The video editor's saved state and its manager (app/di/WebModules.kt). */
val editorModules: List<Module> = listOf(videoEditorStateModule)
