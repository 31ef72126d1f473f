package app.di

import android.content.Context
import app.callbacks3.ModuleFunction
import app.di2.ModuleBlocks
import app.functions.KoinModuleLambda
import app.functions.SwitchLambda
import app.deferredwork.DeferredWorker
import media.viewed.VideoViewWorkScheduler
import marketing.agreement.AcceptMarketingAgreementScheduler
import marketing.agreement.MarketingAgreementApi
import marketing.agreement.MarketingAgreementRepositoryImpl
import suspend.SuspendRunnable
import app.marketing.MarketingAgreementHolder
import app.api.feed.FrameRateApi
import app.rating.FrameRateRepositoryImpl
import eula.api.EulaApi
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import timer.ValueHolder
import app.data2.MemoryCache
import app.di5.ModuleDefinition as FeedModuleDefinition
import app.di4.ModuleBlock
import app.di6.DispatchFunction
import app.di6.UserConnectionsModules
import app.di8.LambdaDispatcher
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.ErrorLog
import mapper.CompositionPartMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import storage.OverlayStateStorage
import storage.VideoRepository
import video.editor.VideoEditorStateManager
import video.editor.VideoRepositoryImpl

/**
 * The video editor's saved state (app.modules2.ModuleDefinitions case 2 and the upload screen resolve the
 * manager): the composition parts in their own preferences, the editor settings as one file under the app's
 * files, and the manager's background work on its own IO scope.
 */
val videoEditorStateModule: Module = module {
    single { CompositionPartMapper() }
    single { OverlayStateStorage(androidContext().getSharedPreferences("video_editor_overlay", Context.MODE_PRIVATE), get()) }
    single<VideoRepository> { VideoRepositoryImpl(File(androidContext().filesDir, "video_editor")) }
    single { ErrorLog(get()) }
    single { VideoEditorStateManager(get(), CoroutineScope(SupervisorJob() + Dispatchers.IO), get(), get(), get()) }
}

/**
 * What the feed's side effects resolve and only excluded dispatchers declare: the plain DeferredWorker lookup
 * (app.di4.DefinitionFactory2 case 3) is the video view work scheduler; the marketing agreement holder and its
 * scheduler as app.di5.ModuleLambda case 11 builds them; the rating card's sender on the feed's API client; the local
 * videos' cache.
 */
private val feedWorkModule = module {
    single<DeferredWorker> { get<VideoViewWorkScheduler>() }
    single { AcceptMarketingAgreementScheduler(get()) }
    single { MarketingAgreementHolder(get<AcceptMarketingAgreementScheduler>()) }
    // What the scheduler's worker sends (case 11: DependencyFactory 26 and VideoPublishFactories 2).
    single<MarketingAgreementApi> { get<Retrofit>(named("LightRetrofit")).create(MarketingAgreementApi::class.java) }
    single<SuspendRunnable> { MarketingAgreementRepositoryImpl(get(), get()) }
    single<FrameRateApi> { get<Retrofit>(named("LightRetrofit")).create(FrameRateApi::class.java) }
    single<EulaApi> { FrameRateRepositoryImpl(get(), get()) }
    // The local videos the feed shows from a Local source, kept in memory (app.di5.ModuleLambda case 0).
    single<ValueHolder<*>>(named("LOCAL_VIDEOS_CACHE")) { MemoryCache<Any>() }
    // A marketing consent postponed until the sign-in ends (case 11; its body there, app.di3.ModuleDefinition2 case 26,
    // exists nowhere), kept in memory.
    single<ValueHolder<*>>(named("postponed_accept_marketing_agreement_cache")) { MemoryCache<Any>() }
}

/**
 * Module cases of the start's dispatchers that no module list of the first commit names:
 * app.callbacks3.ModuleFunction 1 (the challenge-creation onboarding scope), 3 (the search scope), 6 (the media
 * and share singles), 8 (the AlbeRa dialog scope); app.di2.ModuleBlocks 0 and 2 through their holders ApplicationModules
 * and ViewModelFactories (the menu sheet's and the about screen's scopes), 4 (the
 * database and its DAOs), 5 (the session, profile, payment and 2FA use cases); app.functions.KoinModuleLambda 7
 * (the create-challenge scope with its payment widget, and the shared payment method state); app.di5.ModuleDefinition
 * 0 (the feed: its APIs and repositories, the VideosFeedFragment and LocalVideoFeedFragment scopes) and 4 (the pin
 * repeat screen's scope); app.di6.DispatchFunction 2 (the profile singles and the my-profile scope) and 4 (the root
 * repositories: the stored session, terms, time, videos, pin, 2FA ...), with case 0 through its holder (the user
 * connections scope); app.di4.ModuleBlock 0 through its holder (the comments scope), 4 (the gender survey scope)
 * and 9 (the challenge APIs and the challenge scope); app.di8.LambdaDispatcher 2 (preferences, local videos, the
 * default payment method); app.functions.KoinModuleLambda 3 (the Firebase config source), 4 (the state holder
 * factory) and 8 (the other users' repository).
 */
@Suppress("UNCHECKED_CAST")
val webFeatureModules: List<Module> =
    listOf(1, 3, 6, 8).map { module(moduleDeclaration = ModuleFunction(it) as Module.() -> Unit) } +
        listOf(4, 5).map { module(moduleDeclaration = ModuleBlocks(it) as Module.() -> Unit) } + app.di2.ApplicationModules +
        app.profile.ui.ViewModelFactories.factories +
        module(moduleDeclaration = KoinModuleLambda(7) as Module.() -> Unit) +
        listOf(0, 4).map { module(moduleDeclaration = FeedModuleDefinition(it) as Module.() -> Unit) } +
        listOf(2, 4).map { module(moduleDeclaration = DispatchFunction(it) as Module.() -> Unit) } +
        UserConnectionsModules.connectionsModule + app.di4.AppModule.module +
        // app.functions.KoinModuleLambda 10 through its holder: the likes list's scope (LikesFragment).
        app.likes.LikesModule.module +
        listOf(4, 9).map { module(moduleDeclaration = ModuleBlock(it) as Module.() -> Unit) } +
        // app.di4.ModuleBlock's module case 2: the profile settings scope (SupportViewModel).
        app.profile.settings.profileModule +
        // app.functions.MainFunctions' module case 2: the support sheet's scope (SupportDialogFragment).
        app.support.di.supportSheetModule +
        // The profile settings screen's rows and support contact in that scope.
        us.calrivo.app.profile.settings.android.personalProfileSettingsModule +
        // app.di8.KoinModuleConfigurator's module case 6: the SimpleSelectionFragment scope (its tracker holder).
        module(moduleDeclaration = app.di8.KoinModuleConfigurator(6) as Module.() -> Unit) +
        // Its case 12: the banner precache screen's scope (DalnoLorFragment).
        module(moduleDeclaration = app.di8.KoinModuleConfigurator(12) as Module.() -> Unit) +
        module(moduleDeclaration = LambdaDispatcher(2) as Module.() -> Unit) +
        // app.di8.LambdaDispatcher 1 through its holder: the notification channels and notifications (the user-data wipe cancels the media ones).
        app.di10.SettingsNetworkModule.module +
        // app.myprofile.LambdaDispatcher 1 through its holder: the edit-profile screen's scope (EditProfileFragment).
        app.profile.edit.ProfileEditConstants.profileEditState +
        // app.myprofile.LambdaDispatcher 8 through its holder: the add-e-mail screen's scope (AddEmailFragment).
        app.auth3.module +
        // app.di8.ConfigLambda's module case: the banner API, banner repositories, FetchBtoUseCase, GenerateBtoHeadersUseCase.
        module(moduleDeclaration = app.di8.ConfigLambda(5) as Module.() -> Unit) +
        listOf(3, 4, 8).map { module(moduleDeclaration = KoinModuleLambda(it) as Module.() -> Unit) } +
        // app.functions.SwitchLambda 3 (the push message handler and gateway) and 4 (work manager, uploads, the video view work scheduler).
        module(moduleDeclaration = SwitchLambda(3) as Module.() -> Unit) +
        module(moduleDeclaration = SwitchLambda(4) as Module.() -> Unit) + feedWorkModule +
        // app.webview.nav's module: the web page screen's scope (WebViewFragment).
        app.webview.nav.webViewModule +
        // app.di8.KoinModuleConfigurator case 1 through its holder: the debug menu's scope.
        app.providers.ConfiguratorModule.instance
