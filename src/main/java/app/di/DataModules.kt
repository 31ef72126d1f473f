package app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import app.analytics3.AccountPolicy
import app.config.ConfigDefaults
import app.config.RemoteConfigManager
import app.config2.AppConfig
import app.network.ApiResultCallAdapter
import app.preferences.PreferenceStore
import app.network.EnumConverterFactory
import app.network.ListResponseConverterFactory
import app.network.RestResponseBodyConverterFactory
import app.network.api.ServerSettingsApi
import app.network.interceptor.ForceUpdateInterceptor
import app.preferences2.SharedPreferencesHostProvider
import app.data2.ApiSettingsLoader
import app.repository.api.SettingsLoader
import app.remoteconfig.RemoteConfigRepository
import app.repository.api.PushSettingsRepository
import com.google.firebase.Firebase
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okio.Timeout
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.functions.FeedFunctions
import app.alerts.ModuleDispatcher
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import serialization.json.JsonConverter
import serialization.json.KotlinxJsonConverter
import ui.state.BaseUrlProvider
import ui.state.DefaultRequestHeaders
import ui.state.RequestHeaders
import ui.state.LoadingStateHolder
import us.calrivo.app.config.data.RemoteConfigService
import usecase.GetCurrentUserIdUseCase
import usecase.PushSettingsChanger

/**
 * The remote config (app/di3 ModuleDefinition case 9, DefinitionDispatcher case 9): Firebase is the
 * only source; entries stored in the debug preferences override it.
 */
val configModule: Module = module {
    single { Firebase }
    single { ConfigDefaults() }
    single<AppConfig> {
        val sources = mapOf(RemoteConfigService.FIREBASE to RemoteConfigRepository(get(), get()))
        RemoteConfigManager(sources, androidContext().getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE))
    }
}

/**
 * The app's preferences (app/di ModuleDefinitions case 19, read through PreferenceStore as app/di4
 * DefinitionFactory case 18 does), push settings (app/di3 DefinitionFactory
 * case 17, app/di4 DefinitionDispatcher case 25) and the signed-in user (app/di4 DefinitionFactory2 case 19).
 */
val repositoryModule: Module = module {
    single<SharedPreferences> { androidContext().applicationContext.getSharedPreferences("nuts_on_prefs", 0) }
    single { PreferenceStore(get()) }
    single<PushSettingsRepository> { push.settings.PushSettingsRepository(get(), NotificationManagerCompat.from(androidContext())) }
    single { AccountPolicy(get()) }
    single { PushSettingsChanger(get(), get()) }
    single { GetCurrentUserIdUseCase(get()) }
}

/**
 * The base URL of the light API client (app.content.region.ModuleConfigurator case 2): the host setting read by
 * SharedPreferencesHostProvider (app/di4 DefinitionFactory case 11).
 */
val networkModule: Module = module {
    single<BaseUrlProvider> {
        SharedPreferencesHostProvider(androidContext().getSharedPreferences("us_calrivo_debug_preferences", 0))
    }
    // Json and JsonConverter: app.content.region.ModuleConfigurator case 4.
    single<RequestHeaders> { DefaultRequestHeaders() }
    single { LoadingStateHolder() }
    // The interceptors, the light client and its Retrofit: app.content.region.ModuleConfigurator case 2.
    // The 2FA signing interceptor's allowlist and the headers interceptor's request ids: no module of the tree registers them.
    single { app.di2.DependencyDefinition(13)(this, it) as app.url.UrlAllowlist }
    single<eula.identity.IdGenerator> { eula.identity.UuidGenerator() }
    single { get<Retrofit>(named("LightRetrofit")).create(ServerSettingsApi::class.java) }
    // The remote host settings the deeplink handling loads, fetched on the settings API's own client.
    single<SettingsLoader> { ApiSettingsLoader(get(), get(), get(named("ApiSettingsOkHttpClient"))) }
}

/** Redirect tracking (app.functions.FeedFunctions case 3); RedirectDao is bound by app.di2.ModuleBlocks case 5. */
@Suppress("UNCHECKED_CAST")
val redirectModule: Module = module(moduleDeclaration = FeedFunctions(3) as Module.() -> Unit)

/**
 * The app's directories and files (app.alerts.ModuleDispatcher case 4): the editor's overlay state file, box images,
 * simple videos, cache, files, media cache, logs and temporary media, each under its name.
 */
@Suppress("UNCHECKED_CAST")
val fileDirsModule: Module = module(moduleDeclaration = ModuleDispatcher(4) as Module.() -> Unit)

/** The settings API and its own OkHttpClient, "ApiSettingsOkHttpClient" (app.alerts.ModuleDispatcher case 2). */
@Suppress("UNCHECKED_CAST")
val settingsApiModule: Module = module(moduleDeclaration = ModuleDispatcher(2) as Module.() -> Unit)

val dataModules: List<Module> = listOf(configModule, repositoryModule, networkModule, redirectModule, fileDirsModule, settingsApiModule)
