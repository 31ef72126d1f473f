package app.di

import analytics.events.Tracker
import android.content.SharedPreferences
import androidx.media3.common.util.Util
import app.lorlavik.DispatchedCallback
import app.api.BannerApi
import app.api2.SuspendCall
import app.bto.banner.BtoBannerCloseHandler
import app.capture.sideeffect.ShowStateSideEffect
import app.data2.FileCache
import app.di8.SubmitActionHandler
import app.feed2.VideoQualityRepositoryImpl
import app.logging.Logger2
import app.modules.CommentReducer
import app.network2.UnauthorizedSessionFactory
import app.paging.PagingState
import app.password.sideeffect.PasswordSecondEventSideEffect
import app.paymentmethod.sideeffect.LoadPaymentMethodSideEffect
import app.preferences.PreferenceStore
import app.prefs2.InstanceIdPreferenceImpl
import app.preview.SelectPreviewRepositoryImpl
import app.storage.api.KeyValueStore
import app.twofa.sideeffect.OnboardingClickSideEffect
import app.ui.about.StringAppender
import auth.email.AuthEmailState
import auth.email.AuthEmailTrackingInfo
import challenges.ChallengesState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import edit.photo.PhotoStorage
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udfandroid.CommonDataEventDispatcher
import kotlinx.collections.immutable.persistentListOf
import marketing.agreement.MarketingAgreementApi
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import paymentmethod.usecase.FetchCachingPaymentMethodUseCase
import pincode.data.EncryptedPinCodeStorage
import pincode.data.PinCodeRepositoryImpl
import player.PlayerConfig
import profile.crop.sideeffect.SavePhotoSideEffect
import retrofit2.Retrofit
import sharelink.WebLinkProvider
import timer.ValueHolder
import udf.composite.ActionDispatcher
import us.calrivo.app.R
import us.calrivo.app.challenge.controller.udf.ChallengeState
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.core.fcm.CloudMessagingToken
import us.calrivo.entity.AppInfoEntity
import us.calrivo.user.video.domain.UserVideoRepository
import uservideo.UserVideoObserveUseCase
import video.analytics.VideoAnalytics
import videofeed.sideeffect.UserVideoViewTrackSideEffect

// Koin definition bodies, selected by index.
class DependencyFactory(@JvmField val index: Int) : Function2<Scope, ParametersHolder, Any?> {
    /**
     * The index picks the definition body, so each branch must keep the index it was registered
     * with. Any index not matched below, including negatives and values above 25, falls through to
     * the last branch.
     */
    public override fun invoke(p1: Scope, p2: ParametersHolder): Any? = when(index) {
          // The list starts empty but is marked Exhausted, so no further page is requested until
          // the content state changes.
          0 -> {
          
                    // With a single element, joinToString adds no separator, so the third argument
                    // is just "Challenges".
                    ChallengesState(
                        null,
                        PagingState<String, ChallengeItem>(
                            PagingState.ContentState.LoadingContent,
                            PagingState.LoadingMoreState.Exhausted,
                            persistentListOf<ChallengeItem>(),
                            "",
                        ),
                        arrayOf("Challenges").joinToString(separator = "_"),
                    )    
            
          }
          1 -> {
          
                // Handlers in this scope resolve EffectHandler and StateHolder from the same
                // Scope, so they share whatever instances that scope holds.
                val `$this$scoped`: Scope = p1
                    SubmitActionHandler(
                        effectHandler = `$this$scoped`.get<EffectHandler>(),
                        stateHolder = `$this$scoped`.get<StateHolder>(),
                    )    
            
          }
          2 -> {
          
                    CommentReducer()    
            
          }
          3 -> {
          
                val `$this$single`: Scope = p1
                    // Util.getUserAgent joins the app name string with the app version and
                    // platform details. Both calls need a Koin context started with
                    // androidContext.
                    Util.getUserAgent(`$this$single`.androidContext(), `$this$single`.androidContext().getString(R.string.dmp_user_agent_app_name))    
            
          }
          4 -> {
          
                val `$this$scoped`: Scope = p1
                    UserVideoViewTrackSideEffect(videoAnalytics = `$this$scoped`.get<VideoAnalytics>(), stateHolder = `$this$scoped`.get<StateHolder>())    
            
          }
          5 -> {
          
                val `$this$single`: Scope = p1
                    VideoQualityRepositoryImpl(preferences = `$this$single`.get<PreferenceStore>())    
            
          }
          6 -> {
          
                val `$this$scoped`: Scope = p1
                    StringAppender(sharedPreferences = `$this$scoped`.get<SharedPreferences>())    
            
          }
          7 -> {
          
                val `$this$scoped`: Scope = p1
                    SavePhotoSideEffect(effectHandler = `$this$scoped`.get<EffectHandler>(), photoStorage = `$this$scoped`.get<PhotoStorage>())    
            
          }
          8 -> {
          
                    CommonDataEventDispatcher<Any?>()    
            
          }
          9 -> {
          
                    // getInstance returns the instance of the default FirebaseApp and throws if
                    // that app has not been initialised.
                    FirebaseCrashlytics.getInstance()    
            
          }
          10 -> {
          
                val `$this$scoped`: Scope = p1
                    // The screen name is read once, when this object is built, and later changes
                    // to AuthEmailState.screenName are not seen. AuthEmailState must be resolvable
                    // from the same scope.
                    AuthEmailTrackingInfo(analytics = `$this$scoped`.get<Tracker>(), screenName = `$this$scoped`.get<AuthEmailState>().screenName)    
            
          }
          11 -> {
          
                val `$this$single`: Scope = p1
                    // The dependency is resolved lazily, on each call of the provider.
                    FileCache(dispatchers = { `$this$single`.get<DispatchedCallback>() })    
            
          }
          12 -> {
          
                val `$this$single`: Scope = p1
                    InstanceIdPreferenceImpl(keyValueStore = `$this$single`.get<SharedPreferences>())    
            
          }
          13 -> {
          
                val `$this$single`: Scope = p1
                    // Both install ids share the SuspendCall type and are told apart only by their
                    // qualifiers, so an unqualified get cannot choose between them.
                    UnauthorizedSessionFactory(appInfo = `$this$single`.get<AppInfoEntity>(), cloudMessagingToken = `$this$single`.get<CloudMessagingToken>(), appsflyerInstallId = `$this$single`.get<SuspendCall>(named("APPSFLYER_INSTALL_ID")), drmInstallId = `$this$single`.get<SuspendCall>(named("DRM_INSTALL_ID")))    
            
          }
          14 -> {
          
                // Factory definition: every resolution builds a new side effect with freshly
                // resolved dependencies.
                val `$this$factory`: Scope = p1
                    LoadPaymentMethodSideEffect(fetchAndCachePaymentMethodsUseCase = `$this$factory`.get<FetchCachingPaymentMethodUseCase>(), actionDispatcher = `$this$factory`.get<ActionDispatcher>(), effectHandler = `$this$factory`.get<EffectHandler>())    
            
          }
          15 -> {
          
                val `$this$single`: Scope = p1
                    PinCodeRepositoryImpl(storage = `$this$single`.get<EncryptedPinCodeStorage>())    
            
          }
          16 -> {
          
                val `$this$single`: Scope = p1
                    UserVideoObserveUseCase(repository = `$this$single`.get<UserVideoRepository>())    
            
          }
          17 -> {
          
                val `$this$scoped`: Scope = p1
                    // This body is identical to index 6. Each scope that resolves it gets its own
                    // StringAppender over the same SharedPreferences.
                    StringAppender(sharedPreferences = `$this$scoped`.get<SharedPreferences>())    
            
          }
          18 -> {
          
                val `$this$scoped`: Scope = p1
                    PasswordSecondEventSideEffect(effectHandler = `$this$scoped`.get<EffectHandler>())    
            
          }
          19 -> {
          
                val `$this$single`: Scope = p1
                    PlayerConfig(logger = `$this$single`.get<Logger2>(), name = `$this$single`.get<KeyValueStore>())    
            
          }
          20 -> {
          
                val `$this$scoped`: Scope = p1
                    OnboardingClickSideEffect(webLinkProvider = `$this$scoped`.get<WebLinkProvider>(), effectHandler = `$this$scoped`.get<EffectHandler>())    
            
          }
          21 -> {
          
                val `$this$single`: Scope = p1
                    // The proxy is built from the "LightRetrofit" instance once, because the
                    // definition is a single, and is reused after that.
                    `$this$single`.get<Retrofit>(named("LightRetrofit")).create(BannerApi::class.java)    
            
          }
          22 -> {
          
                val `$this$scoped`: Scope = p1
                    BtoBannerCloseHandler(stateHolder = `$this$scoped`.get<StateHolder>(), effectHandler = `$this$scoped`.get<EffectHandler>())    
            
          }
          23 -> {
          
                    // Initial state with no challenge loaded. Submit, preview, hide-answer and
                    // success views all start hidden.
                    ChallengeState(
                        challenge = null,
                        selectedIsCorrect = false,
                        errorState = ChallengeState.ChallengeErrorState.NONE,
                        isFullyLoaded = true,
                        isValid = true,
                        showPreviewButton = false,
                        showHideAnswerButton = false,
                        showSubmitAnswerButton = false,
                        showSuccessView = false,
                        showRewardOnFullyLoad = false,
                        isChallengeNotCompleted = true,
                        isAnswerRevealed = false,
                        isLoadingSecondState = false,
                        paymentLoadingError = null,
                        paymentButtonState = ChallengeState.PaymentButtonState.ENABLED,
                        isRetryLatechedViewed = true,
                        screenName = "Challenge",
                    )    
            
          }
          24 -> {
          
                val `$this$scoped`: Scope = p1
                    ShowStateSideEffect(actionDispatcher = `$this$scoped`.get<ActionDispatcher>())    
            
          }
          25 -> {
          
                val `$this$single`: Scope = p1
                    // The directory comes only from the ValueHolder bound under "mediaCacheDir".
                    // Other ValueHolder bindings are not used.
                    SelectPreviewRepositoryImpl(directoryHolder = `$this$single`.get<ValueHolder>(named("mediaCacheDir")))    
            
          }
          else -> {
          
                val `$this$single`: Scope = p1
                    // Shares the "LightRetrofit" instance with BannerApi, so both APIs use its
                    // base URL and client.
                    `$this$single`.get<Retrofit>(named("LightRetrofit")).create(MarketingAgreementApi::class.java)    
            
          }
          }
}
