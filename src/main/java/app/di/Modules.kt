package app.di

import app.content.region.viewModelModule
import app.functions.DefinitionLambda
import app.ui.config.ConfigHolder
import org.koin.core.module.Module
import org.koin.dsl.module
import store.Stores
import ui.selection.args.SimpleSelectionArgsHolder

// The module cases of app.functions.DefinitionLambda, which no module list of the first commit names.
/** The device singles: the device API, storage, display info (app.contract.Listener), store id cache, installer name (case 3). */
@Suppress("UNCHECKED_CAST")
val deviceModule: Module = module(moduleDeclaration = DefinitionLambda(3) as Module.() -> Unit)

/** The API singles on "LightRetrofit" and the ApiResultProcessor they answer through (case 5). */
@Suppress("UNCHECKED_CAST")
val apiModule: Module = module(moduleDeclaration = DefinitionLambda(5) as Module.() -> Unit)

/**
 * What the start loads (see app.callbacks3.VideosCollectionLambda, case 6): the core definitions
 * first, then the features, which may override them. Declared below the modules it lists: top-level values
 * of a file are set in order.
 */
val coreModules: List<Module> = foundationModules + dataModules + uiModules +
    listOf(ConfigHolder.config, app.di7.AppModule.module, Stores.store, SimpleSelectionArgsHolder.selectionModule, deviceModule, apiModule)

/** The auth method selection screen's scope: its store, side effects and the support store (case 6). */
@Suppress("UNCHECKED_CAST")
val authMethodSelectionModule: Module = module(moduleDeclaration = DefinitionLambda(6) as Module.() -> Unit)

/** The challenge instructions screen's scope and the InstructionsScreenDeps single (case 11). */
@Suppress("UNCHECKED_CAST")
val instructionsModule: Module = module(moduleDeclaration = DefinitionLambda(11) as Module.() -> Unit)

val featureModules: List<Module> =
    startModules + mainModules + authModules + feedModules + profileModules + challengeModules + editorModules +
        viewModelModule + authMethodSelectionModule + instructionsModule +
        // The other user's profile: UserScope (a view model) and its scope's store and side effects.
        app.di9.AppModules.koinModule +
        // The start's dispatchers' module cases that no list of the first commit names (app/di/WebModules.kt).
        webFeatureModules
