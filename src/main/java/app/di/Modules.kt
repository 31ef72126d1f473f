package app.di

import org.koin.core.module.Module

/**
 * What the start loads (see app.callbacks3.VideosCollectionLambda, case 6): the core definitions
 * first, then the features, which may override them.
 */
val coreModules: List<Module> = foundationModules + dataModules + uiModules

val featureModules: List<Module> =
    startModules + mainModules + authModules + feedModules + profileModules + challengeModules + editorModules
