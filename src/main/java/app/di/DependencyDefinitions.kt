package app.di

import ads.AntiFraudApi
import app.jalranex.SurveyViewModel
import app.api.feed.FrameRateApi
import app.challenge.data.ChargeChallengeRepositoryImpl
import app.challenge.status.ChallengeStatusText
import challenges.ui2.ChallengeAdapter
import app.content.region.StoreBuilderAction
import app.coroutines.CoroutineDispatchers
import app.coroutines.DispatcherHolder
import app.data2.FileCache
import app.data2.MediaPermissionChecker
import app.data2.MemoryCache
import app.debounce.ClockProvider
import app.eula.state.EulaScreen
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.UiState2
import app.navigation3.NavigationThunk
import app.network.ApiResultCallAdapter
import app.network.EnumConverterFactory
import app.network.JsonConverterFactory
import app.network.ListResponseConverterFactory
import app.network.PagingListConverterFactory
import app.network.RestResponseBodyConverterFactory
import ui.state.BaseUrlProvider
import apiprocessor.ApiResultProcessor
import ui.onboarding.OnBoardingAdapter
import ui.onboarding.OnBoardingDiffCallback
import app.password2.NewPasswordTextChangedSideEffect
import app.password3.PasswordCreateState
import app.paymentmethod.api.PaymentLinkRepository
import app.paymentmethod.factory.GetRegisterPaymentMethodSearchQueryFactory
import paymentmethod.usecase.GetRegisterPaymentMethodLinkUseCase
import app.preferences.PreferencesRepository
import app.report.ui.ReportViewModel
import app.serialization.ContentTypes
import app.store.ApiService
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.ui.about.StringAppender
import usecase.IsCurrentUserUseCase
import app.work.WorkManagerProvider
import avatar.AvatarUploader
import avatar.ProfileStore
import challenge.sideeffects.UpdateChallengeSideEffect
import editprofile.EditProfileEntityUi
import editprofile.ui.EditProfileViewModel
import email.add.data.EmailAddApi
import email.add.data.EmailAddRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import logging.FirebaseAnalyticsLogger
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import precache.PageFailedSideEffect
import precache.domain.GetFilteredBannersUseCase
import remote.api.MobileApi
import retrofit2.Retrofit
import twofa.domain.ValidatePasswordStrengthUseCase
import udf.composite.ActionDispatcher
import us.calrivo.report.domain.ComplaintObject
import video.analytics.VideoAnalytics
import videofeed.sideeffect.FeedStateUpdateSideEffect
import videofeed.sideeffect.ProfileClickSideEffect

/** Koin definition bodies; [index] selects which dependency this instance builds. */
class DependencyDefinitions(val index: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * Each instance only ever builds the one dependency picked by index, and any index not listed
   * below falls through to the PageFailedSideEffect branch.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when(index) {
     // The StateHolder must be the one registered under CHALLENGES_STATE_OBSERVABLE. Without the
     // qualifier this would get the default StateHolder instead.
     0 -> UpdateChallengeSideEffect(scope.get<StateHolder>(named("CHALLENGES_STATE_OBSERVABLE")), scope.get<MobileApi>())
     // Connect, read and write timeouts are each 60 seconds. The builder's own defaults are much
     // shorter, so slow responses would fail sooner without these settings.
     1 -> OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build()
     2 -> CoroutineDispatchers.create(DispatcherHolder.dispatcher)
     3 -> ChargeChallengeRepositoryImpl()
     4 -> ProfileClickSideEffect(scope.get<EffectHandler>(), scope.get<IsCurrentUserUseCase>(), scope.get<VideoAnalytics>(), scope.get<StateHolder>())
     5 -> FeedStateUpdateSideEffect(scope.get<ActionDispatcher>())
     6 -> PreferencesRepository(scope.get<WorkManagerProvider>())
     7 -> OnBoardingAdapter(OnBoardingDiffCallback())
     // This looks up the Retrofit instance registered under the AntiFraudRetrofit qualifier, so
     // the API uses that instance's base URL and client rather than the unqualified one.
     8 -> scope.get<Retrofit>(named("AntiFraudRetrofit")).create(AntiFraudApi::class.java)
     9 -> AvatarUploader(scope.get<WorkManagerProvider>(), scope.get<ProfileStore>())
     10 -> {
        // The entity comes from the caller's parameters at position 0, not from the scope, so
        // requesting this definition without that parameter fails when the view model is built.
        val entity = parameters.elementAt<EditProfileEntityUi>(0, EditProfileEntityUi::class)
        EditProfileViewModel(scope.get<JetpackStatefulStore>(), entity)
     }
     11 -> ClockProvider()
     12 -> FileCache(NavigationThunk(1, scope))
     // Converter factories are consulted in registration order and the first one that returns a
     // converter wins, so the list, paging and body factories get the first chance before the JSON
     // factory added last. Reordering them changes which one parses a response.
     13 -> Retrofit.Builder().baseUrl(scope.get<BaseUrlProvider.ServerConfig>().baseUrl).client(scope.get<OkHttpClient>(named("LightOkHttpClient"))).addConverterFactory(scope.get<ListResponseConverterFactory>()).addConverterFactory(scope.get<PagingListConverterFactory>()).addConverterFactory(scope.get<RestResponseBodyConverterFactory>()).addConverterFactory(EnumConverterFactory).addCallAdapterFactory(scope.get<ApiResultCallAdapter.Factory>(named("LightResultCallAdapter"))).addConverterFactory(JsonConverterFactory.create(scope.get<Json>(), ContentTypes.JSON)).build()
     // This definition returns a plain String, so callers resolve it by its qualifier and not by
     // its type.
     14 -> "calrivo.us.media_upload"
     15 -> ApiService.create(StoreBuilderAction(scope, 1))
     16 -> MediaPermissionChecker(scope.androidContext())
     17 -> MemoryCache<Any>()
     18 -> GetRegisterPaymentMethodLinkUseCase(scope.get<PaymentLinkRepository>(), scope.get<GetRegisterPaymentMethodSearchQueryFactory>())
     // FrameRateApi is built on the LightRetrofit instance, which gets the LightOkHttpClient and
     // the LightResultCallAdapter from the definition at index 13.
     19 -> scope.get<Retrofit>(named("LightRetrofit")).create(FrameRateApi::class.java)
     // The ComplaintObject is taken from position 0 of the caller's parameters, so every request
     // for this view model has to supply one.
     20 -> ReportViewModel(parameters.elementAt<ComplaintObject>(0, ComplaintObject::class), scope.get<JetpackStatefulStore>())
     21 -> StringAppender.create(scope, "\$this\$scoped", parameters, "it")
     22 -> ObservableState(EulaScreen())
     23 -> SurveyViewModel(scope.get<JetpackStatefulStore>())
     24 -> ChallengeAdapter(scope.get<ChallengeStatusText>())
     25 -> NewPasswordTextChangedSideEffect(scope.get<ActionDispatcher>(), scope.get<StateHolder>(), scope.get<ValidatePasswordStrengthUseCase>())
     26 -> ObservableState<UiState2>(scope.get<PasswordCreateState>())
     27 -> EmailAddRepositoryImpl(scope.get<EmailAddApi>(), scope.get<ApiResultProcessor>())
     28 -> FirebaseAnalyticsLogger()
     else -> PageFailedSideEffect(scope.get<ActionDispatcher>(), scope.get<StateHolder>(), scope.get<EffectHandler>(), scope.get<GetFilteredBannersUseCase>())
  }
}
