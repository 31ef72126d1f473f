/*
 * Acts as a Koin definition factory. Koin calls invoke with the resolving Scope and the call's
 * ParametersHolder, and the index fixed at construction picks one branch, so an instance always
 * builds the same kind of object. Most branches resolve their collaborators with unqualified
 * scope.get calls and cast the results. Branches 7 and 9 also read a caller-supplied parameter,
 * branch 10 resolves from a separate scope, and branch 13 assembles an OkHttpClient from named
 * definitions. Any index without its own branch builds an EventBus.
 */
package app.di3

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import analytics.AnalyticsTracker
import analyticsevents.EventLogger
import org.koin.android.ext.koin.androidContext
import authorization.AuthorizationManager
import app.avatar2.CropPhotoState
import backend.BackendApi
import challengemedia.ChallengeVideoListStore
import challenge.videolist.ChallengeVideoListViewModel
import concurrency.DispatcherProvider
import concurrency.ScopeFactory
import config.ConfigProvider
import config.NetworkConfig
import credentials.CredentialStorage
import data.DataMapper
import data.DataRepositoryImpl
import database.PlayerDatabaseHelper
import datasource.LocalDataSource
import datasource.RemoteDataSource
import device.DeviceInfoProvider
import downloads.MediaDownloader
import events.EventBus
import featureflags.FeatureFlagService
import feed.FeedInteractor
import formatting.TextFormatter
import input.CodeInputMode
import input.CodeInputState
import interactor.StateInteractor
import java.util.concurrent.TimeUnit
import jobs.JobFactory
import kotlinx.serialization.json.Json
import listing.ListingDataSource
import listing.ListingRepository
import mapping.EntityMapper
import network.ApiClient
import notifications.NotificationSettings
import notifier.NotificationHelper
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import paging.PageLoader
import parameters.ParametersFactory
import auth.pincode2.AuthPinCodeState as AuthPincodeState
import playback.PlaybackInteractor
import preferences.PreferenceStorage
import profile.ProfileConfig
import profile.ProfileRepository
import qualifier.ClassQualifier
import qualifier.QualifierFactory
import repository.ContentRepository
import screens.ScreenCoordinator
import screensui.ScreenViewModel
import search.SearchInteractor
import serialization.JsonSerializer
import session.SessionParams
import session.SessionRepository
import store.StateStore
import store.StoreHost
import tracking.StateTracker
import udf.composite.ActionDispatcher
import udf.StateObservable
import app.mvi.UiState
import udfandroid.LiveDataEvents
import udfandroid.LiveDataStateObservable
import userprofile.UserProfileState
import app.repository.api.VideoRepository
import workers.BackgroundWorker

/**
 * Builds the dependency of the module definition selected by [index].
 */
class ModuleDefinition2(@JvmField val index: Int) :
    Function2<Scope, ParametersHolder, Any> {

    /**
     * The return type is Any, and each cast below trusts that the definition registered for that
     * class has that type. Generic casts are unchecked, so a wrong type argument only surfaces
     * when the object is used. For example, index 13 yields an OkHttpClient and index 99 falls
     * through to an EventBus.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (index) {
            // Needs no collaborators, so scope and params are ignored here.
            0 -> EntityMapper()

            1 -> {
                val apiClient = scope.get(ApiClient::class, null, null) as ApiClient
                // Only the sessionId field is passed on, and it is read from the SessionParams
                // definition in the scope, not from params.
                val sessionId = (scope.get(SessionParams::class, null, null) as SessionParams).sessionId
                SessionRepository(apiClient, sessionId)
            }

            2 -> {
                // The helper is given the application context rather than the Context that
                // androidContext returns.
                val applicationContext = scope.androidContext().applicationContext
                PlayerDatabaseHelper(applicationContext, "exoplayer_internal.db", null, 1)
            }

            3 -> {
                val contentRepository = scope.get(ContentRepository::class, null, null) as ContentRepository
                // The class key carries no type argument, so the observable comes back
                // star-projected.
                val stateObservable = scope.get(StateObservable::class, null, null) as StateObservable<*>
                StateTracker(contentRepository, stateObservable)
            }

            4 -> {
                // The background dispatcher and a new job are combined into one coroutine context
                // for ScopeFactory.create.
                val dispatcher = DispatcherProvider.background
                val job = JobFactory.newJob()
                // The scope is created but not handed to the worker.
                ScopeFactory.create(job + dispatcher)
                BackgroundWorker()
            }

            5 -> {
                val stateObservable = scope.get(StateObservable::class, null, null) as StateObservable<*>
                val preferenceStorage = scope.get(PreferenceStorage::class, null, null) as PreferenceStorage
                val actionDispatcher = scope.get(ActionDispatcher::class, null, null) as ActionDispatcher
                StateInteractor(stateObservable, preferenceStorage, actionDispatcher)
            }

            6 -> {
                val configProvider = scope.get(ConfigProvider::class, null, null) as ConfigProvider
                FeatureFlagService(configProvider)
            }

            7 -> {
                // The caller must pass a String as the first injection parameter; a missing or
                // differently typed parameter makes this call fail.
                val argument = params.elementAt(0, String::class) as String
                // Joins to "Crop_Photo", the screen key stored in the initial state.
                val screenKey = arrayOf("Crop", "Photo").joinToString("_")
                val initialState = CropPhotoState(argument, null, screenKey)
                StateStore(initialState)
            }

            8 -> {
                val apiClient = scope.get(ApiClient::class, null, null) as ApiClient
                scope.get(ProfileConfig::class, null, null) as ProfileConfig
                ProfileRepository(apiClient)
            }

            9 -> {
                val userId = params.elementAt(0, String::class) as String
                // The userId is forwarded as the sole parameter of the UserProfileState
                // definition, so that definition must read its own first parameter as a String.
                val initialState = scope.getWithParameters(
                    UserProfileState::class,
                    ParametersFactory.of(userId),
                    null
                ) as UiState
                StateStore(initialState)
            }

            10 -> {
                val container = scope.container
                // The scope id is the class's fully qualified name, so every resolution of this
                // branch finds and shares the same scope while it stays open.
                val scopeId = ScreenCoordinator::class.java.name
                // The class qualifier selects which scope definition createScope uses when the
                // scope does not exist yet.
                val qualifier = ClassQualifier(ScreenCoordinator::class)
                // The store host lives in the coordinator's own scope, created on first use.
                val coordinatorScope = container.scopeRegistry.findScope(scopeId)
                    ?: container.createScope(scopeId, qualifier, null)
                // StoreHost is resolved from the coordinator scope, not from the scope that asked
                // for the coordinator.
                val storeHost = coordinatorScope.get(StoreHost::class, null, null) as StoreHost
                ScreenCoordinator(storeHost)
            }

            11 -> {
                // Unlike branch 2, this passes the Context returned by androidContext unchanged.
                val context = scope.androidContext()
                val notificationSettings = scope.get(NotificationSettings::class, null, null) as NotificationSettings
                NotificationHelper(context, notificationSettings)
            }

            12 -> {
                val analyticsTracker = scope.get(AnalyticsTracker::class, null, null) as AnalyticsTracker
                EventLogger(analyticsTracker)
            }

            13 -> {
                val options = scope.get(NetworkConfig.Options::class, null, null) as NetworkConfig.Options
                val builder = OkHttpClient.Builder()
                    .authenticator(scope.get(Authenticator::class, null, null) as Authenticator)
                val connectionSpecsQualifier = QualifierFactory.named("CONNECTION_SPEC_LIST")
                // The connection specs come from the List definition named "CONNECTION_SPEC_LIST";
                // the cast to List<ConnectionSpec> is unchecked.
                val builder1 = builder.connectionSpecs(
                    scope.get(List::class, connectionSpecsQualifier, null) as List<ConnectionSpec>
                )
                val unit = TimeUnit.SECONDS
                // Read, write and connect timeouts are each set to 30 seconds.
                val builder2 = builder1.readTimeout(30L, unit).writeTimeout(30L, unit)
                    .connectTimeout(30L, unit)
                val interceptorsQualifier = QualifierFactory.named("INTERCEPTORS")
                // Interceptors from the "INTERCEPTORS" list are added as application interceptors
                // in list order, and OkHttp runs them in that order.
                for (interceptor in scope.get(List::class, interceptorsQualifier, null) as List<Interceptor>) {
                    builder2.addInterceptor(interceptor)
                }
                val transparencyQualifier = QualifierFactory.named("CertificateTransparencyInterceptor")
                // Added as a network interceptor, it runs on each request that goes over a
                // connection, after the application interceptors.
                builder2.addNetworkInterceptor(scope.get(Interceptor::class, transparencyQualifier, null) as Interceptor)
                builder2.build()
            }

            // Needs no collaborators.
            14 -> TextFormatter()

            15 -> {
                val actionDispatcher = scope.get(ActionDispatcher::class, null, null) as ActionDispatcher
                SearchInteractor(actionDispatcher)
            }

            16 -> {
                val credentialStorage = scope.get(CredentialStorage::class, null, null) as CredentialStorage
                val deviceInfoProvider = scope.get(DeviceInfoProvider::class, null, null) as DeviceInfoProvider
                AuthorizationManager(credentialStorage, deviceInfoProvider)
            }

            17 -> {
                // The serializer wraps whichever Json instance the scope provides, so its
                // configuration is decided by that definition.
                val json = scope.get(Json::class, null, null) as Json
                JsonSerializer(json)
            }

            18 -> {
                val localDataSource = scope.get(LocalDataSource::class, null, null) as LocalDataSource
                val remoteDataSource = scope.get(RemoteDataSource::class, null, null) as RemoteDataSource
                val dataMapper = scope.get(DataMapper::class, null, null) as DataMapper
                // The arguments are passed in the order local source, remote source, mapper.
                DataRepositoryImpl(localDataSource, remoteDataSource, dataMapper)
            }

            19 -> {
                // Joins to "Auth_Pincode".
                val screenKey = arrayOf("Auth", "Pincode").joinToString("_")
                val mode = CodeInputMode.Default
                // The pincode store starts from fixed values: an empty string, 4 and
                // CodeInputMode.Default for the code input, then false and the screen key for the
                // state.
                val codeInput = CodeInputState("", 4, mode)
                val initialState = AuthPincodeState(codeInput, false, screenKey)
                StateStore(initialState)
            }

            20 -> {
                val pageLoader = scope.get(PageLoader::class, null, null) as PageLoader
                val stateObservable = scope.get(StateObservable::class, null, null) as StateObservable<*>
                val listingRepository = scope.get(ListingRepository::class, null, null) as ListingRepository
                // The three collaborators come from the resolving scope in the order page loader,
                // observable, repository.
                FeedInteractor(pageLoader, stateObservable, listingRepository)
            }

            21 -> {
                val backendApi = scope.get(BackendApi::class, null, null) as BackendApi
                // Wraps the BackendApi from the scope.
                ListingDataSource(backendApi)
            }

            22 -> {
                val storeHost = scope.get(StoreHost::class, null, null) as StoreHost
                // The StoreHost comes from the resolving scope, not from the coordinator scope
                // that branch 10 uses.
                ScreenViewModel(storeHost)
            }

            // A new LiveDataEvents is constructed on each invoke; whether Koin caches it depends
            // on how the definition is registered.
            23 -> LiveDataEvents<Any?>()

            24 -> {
                val videoRepository = scope.get(VideoRepository::class, null, null) as VideoRepository
                val actionDispatcher = scope.get(ActionDispatcher::class, null, null) as ActionDispatcher
                val mediaDownloader = scope.get(MediaDownloader::class, null, null) as MediaDownloader
                val pageLoader = scope.get(PageLoader::class, null, null) as PageLoader
                // The four collaborators are passed in the order repository, dispatcher,
                // downloader, page loader.
                PlaybackInteractor(videoRepository, actionDispatcher, mediaDownloader, pageLoader)
            }

            25 -> {
                val store = scope.get(ChallengeVideoListStore::class, null, null) as ChallengeVideoListStore
                val events = scope.get(LiveDataEvents::class, null, null) as LiveDataEvents<*>
                // The observable is taken from the resolved store itself rather than resolved
                // separately, so the view model watches the same store it is given. Only the
                // LiveDataStateObservable class is checked at runtime; the state type argument is
                // not.
                val stateObservable = store.stateObservable
                ChallengeVideoListViewModel(
                    events,
                    store,
                    stateObservable as LiveDataStateObservable<ChallengeVideoListStore.ChallengeVideoState>
                )
            }

            else -> EventBus<Any?>()
        }
    }
}
