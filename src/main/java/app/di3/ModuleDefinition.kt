package app.di3

import android.content.Context
import android.content.SharedPreferences
import analytics2.VideosCacheProvider
import apiprocessor.ApiResultProcessor
import app.bto.banner.InitializeScreenSideEffect
import app.config.ConfigDefaults
import app.config.RemoteConfigManager
import app.di8.FinishSideEffect
import app.logging.Logger2
import app.modules.CommentsState
import app.paging.PagingState
import app.profile2.MyProfileState
import app.remoteconfig.RemoteConfigRepository
import app.repository.api.DataRepository
import app.repository.api.repositoryListOf
import app.storage.ApplicationStorage
import app.store.ObservableState
import app.store.buildStore
import app.video.repository.UserVideoApi
import auth.agreement.AgreementInteractor
import auth.agreement.sideeffect.DispatchEventSideEffect
import bto.view.usecase.ViewBtoBannerUseCase
import us.calrivo.network.api.PaidChallengeApi
import challenge.repository.impl.PaidChallengeCharger
import comments2.CommentTarget
import comments2.CommentUiEntity
import comments2.InputState
import configclient.RemoteConfigClient
import definitions.ScopeDefinitions
import app.session.Result
import effects.EffectRunner
import app.mvi.EffectHandler
import app.mvi.StateHolder
import eventing.UiState
import files.MediaDirectory
import localvideos.LocalVideosSideEffect
import localvideos.LocalVideosStore
import media.upload2.MediaBundleUploader
import mediastorage.MediaTempStorage
import network.NetworkConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import player.VideoPlayCache
import app.preferences.PreferenceStore
import recommendations.GetRecommendationsUseCase
import settings.SettingsProvider
import bratenex.BrateNexState
import udf.composite.ActionDispatcher
import usecase.GetCurrentUserIdUseCase
import us.calrivo.app.config.data.RemoteConfigService
import us.calrivo.user.video.UserVideoRepositoryImpl
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import analytics2.FeedTypeMapper
import uservideo.SearchUserVideosUseCase
import analytics2.VideoPreviewCache
import videofeed.sideeffect.LoadMoreVideosSideEffect
import videofeed.sideeffect.VoteVideoSideEffect

// Koin definition bodies, selected by [kind].
class ModuleDefinition(val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Each branch builds one definition and resolves its dependencies from the given scope, so a
     * missing binding fails only when that kind is first requested. Any kind not listed below
     * falls through to the local videos side effect rather than failing.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (kind) {
            0 -> FinishSideEffect(
                scope.get<EffectHandler>(),
                scope.get<StateHolder>(),
                scope.get<GetCurrentUserIdUseCase>(),
                scope.get<MediaBundleUploader>(),
                scope.get<Logger2>(),
            )

            1 -> {
                val sourceView = ViewSourceEntity.RECOMMENDATIONS
                val inputState = Result.Success(InputState())
                // Joining the two words with "_" gives the page id "Media_Comment".
                val pageId = arrayOf("Media", "Comment").joinToString("_")
                // The comment list starts as loading content with more-loading already exhausted,
                // an empty list and an empty key, so no next page is requested until real content
                // replaces it.
                val comments = PagingState<String, CommentUiEntity>(
                    PagingState.ContentState.LoadingContent,
                    PagingState.LoadingMoreState.Exhausted,
                    repositoryListOf<CommentUiEntity>(),
                    "",
                )
                // The first three fields start empty, and the flag starts true with a count of
                // zero. Comments begin with no selected target and the recommendations view
                // source.
                CommentsState(
                    "",
                    "",
                    "",
                    sourceView,
                    comments,
                    inputState,
                    true,
                    0,
                    emptyList(),
                    CommentTarget.NoTarget,
                    pageId,
                )
            }

            2 -> {
                val effectHandler = scope.get<EffectHandler>()
                val videoPreviewCache = scope.get<VideoPreviewCache>()
                val feedTypeMapper = scope.get<FeedTypeMapper>()
                val videoPlayCache = scope.get<VideoPlayCache>()
                val getRecommendationsUseCase = scope.get<GetRecommendationsUseCase>()
                // The dispatcher is resolved with a star type, so this gets whichever
                // ActionDispatcher the scope binds, whatever its state type.
                val dispatcher = scope.get<ActionDispatcher<*>>()
                val store = scope.get<StateHolder>()
                val videosCacheProvider = scope.get<VideosCacheProvider>()
                val searchUserVideosUseCase = scope.get<SearchUserVideosUseCase>()
                LoadMoreVideosSideEffect(
                    dispatcher,
                    videosCacheProvider,
                    videoPlayCache,
                    searchUserVideosUseCase,
                    feedTypeMapper,
                    videoPreviewCache,
                    getRecommendationsUseCase,
                    effectHandler,
                    store,
                )
            }

            3 -> VoteVideoSideEffect(
                scope.get<EffectHandler>(),
                scope.get<UserVideoRepository>(),
                scope.get<ActionDispatcher<*>>(),
            )

            // OkHttp runs application interceptors in the order they are added. The anti-fraud
            // interceptor therefore sees each request first and logging sees it last, after
            // Chucker.
            4 -> OkHttpClient.Builder()
                .addInterceptor(scope.get<Interceptor>(named("AntiFraudInterceptor")))
                .addInterceptor(scope.get<Interceptor>(named("ChuckerInterceptor")))
                .addInterceptor(scope.get<Interceptor>(named("LoggingInterceptor")))
                .build()

            5 -> {
                val initialState: UiState = scope.get<MyProfileState>()
                ObservableState(initialState)
            }

            // Kinds 6 and 7 pass the same arguments, so the scope and parameters alone decide what
            // each produces.
            6 -> ScopeDefinitions.create(scope, "\$this\$scoped", params, "it")

            7 -> ScopeDefinitions.create(scope, "\$this\$scoped", params, "it")

            8 -> EffectRunner(scope.get<EffectHandler>())

            9 -> {
                // Firebase is the only remote config source registered, so the manager gets a
                // single-entry map.
                val service = RemoteConfigService.FIREBASE
                val client = scope.get<RemoteConfigClient>()
                val defaults = scope.get<ConfigDefaults>()
                val sources = mapOf(Pair(service, RemoteConfigRepository(client, defaults)))
                // This private preferences file is passed to the manager alongside the sources.
                // Renaming it points to a new, empty file.
                val sharedPreferences: SharedPreferences =
                    scope.androidContext().getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
                RemoteConfigManager(sources, sharedPreferences)
            }

            10 -> {
                // The list keeps the order given here, so whoever installs it gets force update
                // first and headers last.
                val interceptors = arrayListOf(
                    scope.get<Interceptor>(named("ForceUpdateInterceptor")),
                    scope.get<Interceptor>(named("Add2FASigningInterceptor")),
                    scope.get<Interceptor>(named("ChuckerInterceptor")),
                    scope.get<Interceptor>(named("HeadersInterceptor")),
                )
                // Resolved here, but its value is not used.
                scope.get<NetworkConfig.Default>()
                // This returns the mutable list itself, not an OkHttpClient.
                interceptors
            }

            11 -> UserVideoRepositoryImpl(
                scope.get<UserVideoApi>(),
                scope.get<ApiResultProcessor>(),
            )

            12 -> SettingsProvider(scope.get<PreferenceStore>())

            // Store setup kind 4 is built with this same scope, so its lookups resolve against the
            // current scope.
            13 -> buildStore(StoreSetup(4, scope))

            14 -> {
                // The ObservableState bound in this scope is used as the dispatcher's state
                // holder. The reducer is looked up as a raw Function2 binding, so whichever
                // untyped two-argument function is bound here is used.
                val stateHolder: StateHolder = scope.get<ObservableState<*>>()
                val reducer = scope.get<Function2<Any?, Any?, Any?>>()
                ActionDispatcher(stateHolder, reducer)
            }

            15 -> ApplicationStorage(scope.androidApplication())

            16 -> {
                val initialState: UiState = scope.get<BrateNexState>()
                ObservableState(initialState)
            }

            17 -> {
                val dispatcher = scope.get<ActionDispatcher<*>>()
                val store = scope.get<StateHolder>()
                val effectHandler = scope.get<EffectHandler>()
                val dataRepository = scope.get<DataRepository>()
                val viewBtoBannerUseCase = scope.get<ViewBtoBannerUseCase>()
                InitializeScreenSideEffect(dispatcher, store, effectHandler, viewBtoBannerUseCase, dataRepository)
            }

            18 -> PaidChallengeCharger(
                scope.get<PaidChallengeApi>(),
                scope.get<ApiResultProcessor>(),
            )

            19 -> {
                val context = scope.androidContext()
                // Temporary media goes to the directory qualified "tempMediaDir", not the local
                // videos cache directory.
                MediaTempStorage(context, scope.get<MediaDirectory>(named("tempMediaDir")))
            }

            20 -> DispatchEventSideEffect(
                scope.get<AgreementInteractor>(),
                scope.get<ActionDispatcher<*>>(),
                scope.get<EffectHandler>(),
            )

            else -> {
                val stateHolderFactory = scope.get<StateHolder.Factory>()
                val effectHandler = scope.get<EffectHandler>()
                val repository = scope.get<UserVideoRepository>()
                val localVideosStore = scope.get<LocalVideosStore>()
                // This uses the directory qualified "LOCAL_VIDEOS_CACHE", distinct from
                // "tempMediaDir".
                val cacheDirectory = scope.get<MediaDirectory>(named("LOCAL_VIDEOS_CACHE"))
                LocalVideosSideEffect(stateHolderFactory, effectHandler, repository, localVideosStore, cacheDirectory)
            }
        }
    }
}
