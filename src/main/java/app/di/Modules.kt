package app.di

import app.content.region.viewModelModule
import app.functions.DefinitionLambda
import app.ui.config.ConfigHolder
import org.koin.core.module.Module
import org.koin.dsl.module
import store.Stores
import ui.selection.args.SimpleSelectionArgsHolder

/**
 * What the start loads (see app.callbacks3.VideosCollectionLambda, case 6): the core definitions
 * first, then the features, which may override them.
 */
val coreModules: List<Module> = foundationModules + dataModules + uiModules +
    listOf(ConfigHolder.config, app.di7.AppModule.module, Stores.store, SimpleSelectionArgsHolder.selectionModule)

// Two module cases of app.functions.DefinitionLambda that no module list of the first commit names. Its
// cases 3 and 5 stay out: the lists above already bind app.contract.Listener and ServerSettingsApi.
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
        app.di9.AppModules.koinModule
