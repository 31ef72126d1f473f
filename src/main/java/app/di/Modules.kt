package app.di

import app.content.region.viewModelModule
import app.ui.config.ConfigHolder
import org.koin.core.module.Module
import store.Stores
import ui.selection.args.SimpleSelectionArgsHolder

/**
 * What the start loads (see app.callbacks3.VideosCollectionLambda, case 6): the core definitions
 * first, then the features, which may override them.
 */
val coreModules: List<Module> = foundationModules + dataModules + uiModules +
    listOf(ConfigHolder.config, app.di7.AppModule.module, Stores.store, SimpleSelectionArgsHolder.selectionModule)

val featureModules: List<Module> =
    startModules + mainModules + authModules + feedModules + profileModules + challengeModules + editorModules +
        viewModelModule
