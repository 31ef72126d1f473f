package app.di

import org.koin.core.module.Module

/** The video editor's saved state and its manager (app/di/WebModules.kt); the capture screen's scope. */
val editorModules: List<Module> = listOf(videoEditorStateModule, capture.captureModule)
