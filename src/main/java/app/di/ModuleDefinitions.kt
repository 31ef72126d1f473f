package app.di

import android.content.Context
import android.content.SharedPreferences
import ads.AdsDebugApi
import ef.AnalyticUserIdDecorator
import app.analytics.AnalyticUserIdSetter
import app.auth.EmailAuthReducer
import app.banner.BannerRepository
import app.banner.BannerSideEffect
import app.camera.CaptureTimer
import app.challenges.ChallengesInteractor
import app.challenges.ChallengesSideEffect
import app.challenges.search.ChallengeSearchState
import comments3.CommentRepository
import comments3.ToggleCommentLikeUseCase
import app.core.SchedulerProvider
import app.deeplink.DeeplinkHandler
import app.deeplink.api.DeeplinkProvider
import app.di.provider.ScopedProvider
import app.di.store.StoreDefinitions
import app.eula.EulaRepository
import app.feed.FeedReducer
import app.image.ImageCache
import app.image.ImageRequestManager
import app.list.ListItem
import logging.Logger
import app.media.ImagePicker
import app.media.MediaLoader
import app.myprofile.domain.AvatarRepository
import app.myprofile.domain.MyProfileRepository
import app.myprofile.sideeffect.AvatarUpdateSideEffect
import app.myprofile.sideeffect.ProfileLoadSideEffect
import app.navigation.Router
import app.network.ApiClient
import app.network.DefaultApiClient
import app.notification.NotificationChannels
import app.notification.NotificationDispatcher
import app.onboarding2.OnBoardingReducer as OnboardingReducer
import app.paging.PageCounter
import app.payment.PaymentApi
import app.paymentmethod.api.PaymentMethodRepository
import app.payment.PaymentRepository
import app.auth.verification.ConfirmPinUseCase
import app.pincode.domain.PinCodeRepository
import precache.PageLoadedSideEffect
import precache.domain.GetFilteredBannersUseCase
import precache.domain.MarkBannerAsCachedUseCase
import app.search2.SearchViewModel
import app.storage.FileStorage
import app.storage.Storage
import app.store.StateStore
import app.store.buildStore
import app.data2.SystemTimeService
import app.udf.Dispatcher
import app.store.ObservableState
import app.mvi.UiState
import app.user.CurrentUserProvider
import app.repository.api.UserRepository
import app.user.UserSession
import app.video.FollowRepository
import app.video.RatingRepository
import videofeed.sideeffect.RatingSelectedSideEffect
import kotlinx.datetime.LocalDate
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import us.calrivo.search.controller.SearchTabEntity

/**
 * Koin definition bodies, the one to run is picked by [index].
 */
class ModuleDefinitions(@JvmField val index: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Indexes 6 and 20 are not Koin definitions: their receiver and parameters are plain values,
     * not a Scope and ParametersHolder. Every other index is cast to Scope and ParametersHolder,
     * so any new index whose arguments differ must get its own branch here, or the casts throw
     * ClassCastException.
     */
    override fun invoke(receiver: Any?, parameters: Any?): Any? = when (index) {
        6 -> {
            val position = receiver as Int
            // The cast only checks that the second argument is a ListItem and throws if it is not;
            // the position is returned unchanged, so the item never affects the result.
            parameters as ListItem
            position
        }
        20 -> {
            val userId = receiver as String
            val dob = parameters as LocalDate
            // Only the user id and date of birth are set; the four nulls leave every other field
            // of the update unset. The argument order must follow the Params constructor.
            MyProfileRepository.PatchProfileParams(userId, null, null, null, dob, null)
        }
        else -> define(receiver as Scope, parameters as ParametersHolder)
    }

    /**
     * Any index not listed, including a mistyped one, falls through to FeedReducer instead of
     * failing, so a wrong index produces a wrong object silently.
     */
    private fun define(scope: Scope, params: ParametersHolder): Any = when (index) {
        0 -> {
            val state = scope.get<ObservableState>(named("CHALLENGES_STATE_OBSERVABLE"))
            val interactor = scope.get<ChallengesInteractor>()
            ChallengesSideEffect(state, interactor)
        }
        // Builds a store from definition 0 of StoreDefinitions over the same scope, so its
        // dependencies resolve from this scope.
        1 -> buildStore(StoreDefinitions(scope, 0))
        2 -> {
            val repository = scope.get<CommentRepository>()
            val schedulers = scope.get<SchedulerProvider>()
            ToggleCommentLikeUseCase(schedulers, repository)
        }
        3 -> {
            val config = MediaLoader.Config()
            // Resolves Storage through the FileStorage class as the qualifier, so a plain Storage
            // binding would not satisfy it.
            config.storage = scope.get<Storage>(FileStorage::class, null, null)
            config.logger = scope.get<Logger>()
            config
        }
        4 -> {
            val dispatcher = scope.get<Dispatcher>()
            val repository = scope.get<MyProfileRepository>()
            val state = scope.get<ObservableState>()
            ProfileLoadSideEffect(dispatcher, repository, state)
        }
        5 -> {
            val dispatcher = scope.get<Dispatcher>()
            val router = scope.get<Router>()
            val repository = scope.get<AvatarRepository>()
            val picker = scope.get<ImagePicker>()
            AvatarUpdateSideEffect(dispatcher, router, repository, picker)
        }
        // ApiClient is resolved with DefaultApiClient as the qualifier.
        7 -> EulaRepository(scope.get<ApiClient>(DefaultApiClient::class, null, null))
        8 -> EmailAuthReducer(scope.get<Dispatcher>())
        // The ads debug API uses the separately named Retrofit instance, not the default one, so
        // its base URL and client settings come from that binding.
        9 -> scope.get<Retrofit>(named("AdsDebugRetrofit")).create(AdsDebugApi::class.java)
        10 -> PaymentMethodRepository(scope.get<CurrentUserProvider>())
        11 -> {
            val session = scope.get<UserSession>()
            // Two DeeplinkProvider bindings exist; the named qualifiers decide which is success
            // and which is error, and swapping them swaps the handler's behaviour.
            val success = scope.get<DeeplinkProvider>(named("SUCCESS_DEEPLINK_PROVIDER"))
            val error = scope.get<DeeplinkProvider>(named("ERROR_DEEPLINK_PROVIDER"))
            DeeplinkHandler(session, success, error)
        }
        12 -> CaptureTimer()
        13 -> {
            // The initial state comes from the UiState bound under the ChallengeSearchState
            // qualifier, so the store starts from that screen's state.
            val initialState = scope.get<UiState>(ChallengeSearchState::class, null, null)
            StateStore(initialState)
        }
        // The dispatcher gets a provider over this scope instead of resolved objects, so lookups
        // happen when it asks for them.
        14 -> NotificationDispatcher(ScopedProvider(0, scope))
        15 -> SystemTimeService()
        16 -> {
            val context: Context = scope.androidContext()
            val cache = scope.get<ImageCache>()
            val logger = scope.get<Logger>()
            ImageRequestManager(context, cache, logger)
        }
        // Paging starts counting from 0.
        17 -> PageCounter(0)
        18 -> NotificationChannels()
        19 -> {
            val preferences: SharedPreferences = scope.androidContext().applicationContext
                .getSharedPreferences("nuts_on_prefs", 0)
            preferences
        }
        21 -> {
            val repository = scope.get<BannerRepository>()
            val dispatcher = scope.get<Dispatcher>()
            val state = scope.get<ObservableState>()
            BannerSideEffect(repository, dispatcher, state)
        }
        22 -> {
            // Reads the first injection parameter; the definition throws if the caller passes no
            // SearchTabEntity at position 0.
            val entity = params.elementAt<SearchTabEntity>(0, SearchTabEntity::class)
            SearchViewModel(entity)
        }
        23 -> OnboardingReducer()
        24 -> {
            val list = ArrayList<AnalyticUserIdSetter>()
            // Setters are applied in list order: the AppsFlyer one first, then the Firebase one.
            list.add(scope.get(named("APPSFLYER_ANALYTIC_USER_ID")))
            list.add(scope.get(named("FIREBASE_ANALYTIC_USER_ID")))
            AnalyticUserIdDecorator(list)
        }
        25 -> {
            val api = scope.get<PaymentApi>()
            val userRepository = scope.get<UserRepository>()
            PaymentRepository(api, userRepository)
        }
        26 -> {
            val router = scope.get<Router>()
            val state = scope.get<ObservableState>()
            val dispatcher = scope.get<Dispatcher>()
            val getFilteredBanners = scope.get<GetFilteredBannersUseCase>()
            val markBannerAsCached = scope.get<MarkBannerAsCachedUseCase>()
            PageLoadedSideEffect(router, state, dispatcher, getFilteredBanners, markBannerAsCached)
        }
        27 -> {
            val repository = scope.get<PinCodeRepository>()
            val schedulers = scope.get<SchedulerProvider>()
            ConfirmPinUseCase(repository, schedulers)
        }
        28 -> {
            val dispatcher = scope.get<Dispatcher>()
            val ratingRepository = scope.get<RatingRepository>()
            val followRepository = scope.get<FollowRepository>()
            RatingSelectedSideEffect(dispatcher, ratingRepository, followRepository)
        }
        else -> FeedReducer()
    }
}
