package app.di

import app.content.region.viewModelModule
import app.accessibility.AccessibilityServiceChecker
import app.banner4.Scheduler
import app.challenge.status.ChallengeStatusText
import app.debounce.StringPredicate
import app.format.RangeFormatter
import app.session.AppStoreEntity
import belrevan.WebResourceInterceptor
import device.DeviceInfoEntity
import org.koin.android.ext.koin.androidContext
import us.calrivo.entity.AppInfoEntity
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
 * The app-wide singles of app.di5.ModuleLambda case 3 (that dispatcher is out of the build), from the same definition
 * bodies: app info and device info, the challenge time and status texts, the accessibility checker, the banner check's
 * preference, the debounce clock and the web views' caching interceptor. The store entry is built with this app's id
 * (the case's body there builds a camera timer). The base URL (networkModule), message dispatcher (analyticsModule)
 * and verifier (startModule) are bound as the case binds them; its token store and image config have no class.
 */
@Suppress("UNCHECKED_CAST")
val appCoreModule: Module = module {
    single { AppStoreEntity(ownAppId = androidContext().packageName) }
    single { app.di4.ModuleDefinition(12)(this, it) as AppInfoEntity }
    single { app.di4.DefinitionLambda(11)(this, it) as DeviceInfoEntity }
    single { app.di4.DefinitionFactory2(12)(this, it) as RangeFormatter }
    single { ChallengeStatusText(androidContext(), get()) }
    single { DefinitionFactory(8)(this, it) as AccessibilityServiceChecker }
    single { ModuleDefinition(10)(this, it) as Scheduler }
    single { DependencyDefinitions(11)(this, it) as StringPredicate }
    single { DefinitionFactory2(12)(this, it) as WebResourceInterceptor }
}

/**
 * What the start loads (see app.callbacks3.VideosCollectionLambda, case 6): the core definitions
 * first, then the features, which may override them. Declared below the modules it lists: top-level values
 * of a file are set in order.
 */
val coreModules: List<Module> = foundationModules + dataModules + uiModules +
    listOf(ConfigHolder.config, app.di7.AppModule.module, Stores.store, SimpleSelectionArgsHolder.selectionModule, deviceModule, apiModule, appCoreModule)

/** The auth method selection screen's scope: its store, side effects and the support store (case 6). */
@Suppress("UNCHECKED_CAST")
val authMethodSelectionModule: Module = module(moduleDeclaration = DefinitionLambda(6) as Module.() -> Unit)

/** The challenge instructions screen's scope and the InstructionsScreenDeps single (case 11). */
@Suppress("UNCHECKED_CAST")
val instructionsModule: Module = module(moduleDeclaration = DefinitionLambda(11) as Module.() -> Unit)

val featureModules: List<Module> =
    startModules + mainModules + authModules + feedModules + profileModules + challengeModules + editorModules + publishModules +
        viewModelModule + authMethodSelectionModule + instructionsModule +
        // The other user's profile: UserScope (a view model) and its scope's store and side effects.
        app.di9.AppModules.koinModule +
        // The activity tab: its view model (EventViewModel) and its scope's state and store.
        app.di13.AppModule.viewModelDefinition +
        // The report sheet's scope (app/di/ReportModules.kt).
        reportModule +
        // The start's dispatchers' module cases that no list of the first commit names (app/di/WebModules.kt).
        webFeatureModules
