/*
 * Builds one Koin dependency per call, choosing what to build from the integer kind fixed at
 * construction, so a single class can act as the definition body for many definitions. Each call
 * resolves its collaborators from the passed scope at that moment, so those types must already be
 * registered there or resolution fails. Branches build side effects, stores, an HTTP client,
 * Retrofit API proxies, caches or a library instance. Any kind without a branch, including gaps in
 * the numbering, throws IllegalArgumentException.
 */
package app.di4

import app.auth2.AuthChallengeApi
import apiprocessor.ApiResultProcessor
import app.cache.CacheAssistantDao
import app.cache.CacheAssistantImpl
import app.debounce.DebounceHelper
import app.ui.about.StringAppender as ScopedDefinitions
import app.emailverification.VerificationCodeForEmailApi
import app.pincode.domain.PinCodeRepository
import app.pin3.RemovePinUseCase
import app.pincode2.PincodeApi
import app.profile.ValidateProfileTextSideEffect
import profile.UsernamePatterns as ProfileTextValidator
import app.commentlike.EditClickSideEffect as DispatchActionSideEffect
import app.store.ObservableState
import usecase.GetCurrentUserIdUseCase
import app.debounce.ClockProvider
import challenge.DefaultCache
import com.appsflyer.AppsFlyerLib
import eventing.EventDispatcher
import eventing.StateHolder
import eventing.UiState
import app.mvi.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import onboarding.challenge.accept.OnBoardingChallengeAcceptStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import otheruser.sideeffects.OpenBlockDialogSideEffect
import password.validation2.PasswordValidationState
import retrofit2.Retrofit
import serialization.json.JsonConverter
import social.auth.data.ScryptParamsRepositoryImpl
import udf.composite.ActionDispatcher
import udf.composite.StatefulStore
import ui.password.PasswordInputState
import us.calrivo.network.model.user.MyProfileResponse
import app.session.MyProfileEntity
import app.onboarding2.OnBoardingEvent
import app.onboarding2.OnBoardingState
import us.calrivo.ui.entity.button.ButtonState
import udfandroid.CommonDataEventDispatcher
import udfandroid.LiveDataStateObservable
import video.analytics.VideoAnalytics
import analytics2.TrackContainer as VideoMenuItemsProvider
import videofeed.sideeffect.ShowVideoMenuClickSideEffect

/**
 * Koin definition body shared by several modules; [caseIndex] selects which definition it builds.
 */
class KoinDefinitionDispatcher(
  @JvmField val caseIndex: Int,
) : Function2<Scope, ParametersHolder, Any> {
  /**
   * Koin calls this with the requesting scope and its parameters. Only kind 21 forwards the
   * parameters; every other branch ignores them.
   */
  override fun invoke(_this_: Scope, params: ParametersHolder): Any = when (caseIndex) {
    // Kinds 1, 10, 14, 15, 17 and 24 were dropped: no module builds them and their classes exist nowhere or are excluded.
    0 -> {
      // Both arguments are left untyped, so Koin resolves whatever types the constructor declares
      // at those positions.
      DispatchActionSideEffect(_this_.get(), _this_.get())
    }
    2 -> {
      val eventDispatcher = _this_.get<EventDispatcher<app.feed.action.FeedIntent>>()
      val videoAnalytics = _this_.get<VideoAnalytics>()
      // The constructor takes this observable last, after the menu items provider, so the argument
      // order differs from the order of resolution.
      val stateHolder = _this_.get<eventing.StateObservable<us.calrivo.videofeed.controller.store.VideosFeedState>>()
      val menuItemsProvider = _this_.get<VideoMenuItemsProvider>()
      ShowVideoMenuClickSideEffect(eventDispatcher, videoAnalytics, menuItemsProvider, stateHolder)
    }
    3 -> {
      val store = _this_.get<StatefulStore>()
      val eventDispatcher = _this_.get<CommonDataEventDispatcher<OnBoardingEvent>>()
      // The same store is passed as the first argument and also supplies its own observable, cast
      // to the onboarding state type. If the runtime type differs, the cast throws
      // ClassCastException.
      val stateObservable = store.stateObservable as LiveDataStateObservable<OnBoardingState>
      OnBoardingChallengeAcceptStore(store, eventDispatcher, stateObservable)
    }
    4 -> {
      // OkHttp runs application interceptors in the order they were added. The admin interceptor
      // sees each request first and logging sees it last, so the logged request includes changes
      // made by the two earlier interceptors.
      OkHttpClient.Builder()
        .addInterceptor(_this_.get<Interceptor>(named("AdminInterceptor")))
        .addInterceptor(_this_.get<Interceptor>(named("ChuckerInterceptor")))
        .addInterceptor(_this_.get<Interceptor>(named("LoggingInterceptor")))
        .build()
    }
    5 -> {
      ValidateProfileTextSideEffect(_this_.get(), _this_.get<ProfileTextValidator>())
    }
    6 -> {
      val jsonConverter = _this_.get<JsonConverter>()
      val cacheAssistantDao = _this_.get<CacheAssistantDao>()
      // The response class is passed explicitly in addition to the two type arguments. The DAO and
      // the converter both come from the scope.
      CacheAssistantImpl<MyProfileResponse, MyProfileEntity>(cacheAssistantDao, MyProfileResponse::class, jsonConverter)
    }
    7 -> {
      OpenBlockDialogSideEffect(_this_.get())
    }
    8 -> {
      // Retrofit generates the PincodeApi implementation from the Retrofit instance qualified
      // "LightRetrofit". Kind 18 uses the same qualified instance.
      _this_.get<Retrofit>(named("LightRetrofit")).create(PincodeApi::class.java)
    }
    9 -> {
      // Kinds 9 and 16 build identical dispatchers. The reducer is looked up by its function type,
      // so a lambda of exactly that type must be registered.
      ActionDispatcher<UiState, ViewState>(_this_.get<StateHolder<UiState>>(), _this_.get<(UiState, ViewState) -> UiState>())
    }
    11 -> {
      ScryptParamsRepositoryImpl(_this_.get<AuthChallengeApi>(), _this_.get<ApiResultProcessor>())
    }
    12 -> {
      // Has no dependencies, so each call returns a fresh provider.
      ClockProvider()
    }
    13 -> {
      RemovePinUseCase(_this_.get<PinCodeRepository>(), _this_.get<GetCurrentUserIdUseCase>())
    }
    16 -> {
      ActionDispatcher<UiState, ViewState>(_this_.get<StateHolder<UiState>>(), _this_.get<(UiState, ViewState) -> UiState>())
    }
    18 -> {
      _this_.get<Retrofit>(named("LightRetrofit")).create(VerificationCodeForEmailApi::class.java)
    }
    19 -> {
      // Returns the AppsFlyer SDK's shared instance rather than constructing one.
      AppsFlyerLib.getInstance()
    }
    20 -> {
      // Screen key: "Verify_Password"
      val key = arrayOf("Verify", "Password").joinToString("_")
      val passwordInput = PasswordInputState("", true, false)
      // The initial state has an empty password input and a disabled button, and the joined key is
      // stored as its last field.
      ObservableState(PasswordValidationState(passwordInput, ButtonState.DISABLED, null, key))
    }
    21 -> {
      // Delegates to ScopedDefinitions.create with the scope, the parameters and two literal name
      // strings.
      ScopedDefinitions.create(_this_, "\$this\$scoped", params, "it")
    }
    22 -> {
      // Each helper gets its own new CoroutineScope on the IO dispatcher. Nothing here cancels
      // that scope, so its work is not tied to the caller's lifecycle.
      DebounceHelper<String>(CoroutineScope(Dispatchers.IO))
    }
    23 -> {
      DefaultCache()
    }
    else -> throw IllegalArgumentException("kind $caseIndex")
  }
}
