package app.di2

import analytics.instanceid.DrmDeviceIdProvider
import apiprocessor.ApiResultProcessor
import app.callbacks.ActionCallback
import app.callbacks3.CacheVideosSideEffect
import app.capture.sideeffect.VideoRecordedSideEffect
import app.analytics3.UserSettings
import app.challenge.sideeffect.ChallengeSideEffect
import app.commentlike.MentionInsertSideEffect
import app.data.DataSource
import app.definition.DefinitionFactory
import app.di10.ServiceHolder
import app.di3.UploadVideoLambda
import app.dispatch.Dispatcher
import app.documents.url.DocumentUrlProvider
import app.feed2.BoxCountCacheHolder
import app.myprofile.domain.MyProfileRepository
import app.network.api.SessionApi
import app.notification2.MediaDoneNotification
import app.onboarding2.ChallengeUploader
import app.profile.ProfileNavigator
import app.profile.sideeffect.OpenLogoutDialogSideEffect
import sideeffect4.SubmitReportClickSideEffect
import app.repository.api.DataLoader
import app.sideeffects.ScreenOpenedSideEffect
import app.store.ObservableState
import app.store.buildStore
import usecase.GetCurrentUserIdUseCase
import app.users.domain.GetUsersUseCase
import code.confirmation.sideeffect.ResendVerificationCodeSideEffect
import email.add.data.EmailAddRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logout.DeleteAccountUseCase as LogoutUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pincode.sideeffect.PinCodeRepeatedSideEffect
import retrofit2.Retrofit
import survey.SurveyGenderState
import timer.CoroutineTimer
import timer.DurationTimerManager
import us.calrivo.app.database.calrivo.CalrivoDatabase
import videofeed.sideeffect.EventDispatchSideEffect
import videofeed.sideeffect.VideoQualityChangedClickSideEffect

// Koin definition factory; the index selects which dependency is built.
class ServiceDefinition(
    val index: Int
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Koin calls this on every resolution of the definition; the result is typed Any, so the
     * registered type must match what the index builds.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Each index is bound to one dependency; renumbering a branch changes what every
        // registration using that index receives.
        return when (index) {
            0 -> buildStore(StoreBuilderInit(scope, 0))
            1 -> MentionInsertSideEffect(scope.get(), scope.get())
            2 -> CacheVideosSideEffect(
                scope.get(named("VIDEOS_STATE_OBSERVABLE")),
                scope.get(named("LOCAL_VIDEOS_CACHE"))
            )
            3 -> VideoQualityChangedClickSideEffect(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
            )
            4 -> EventDispatchSideEffect(scope.get())
            5 -> BoxCountCacheHolder(scope.get(named("BOX_COUNT_CACHE")))
            // Shares the "ON_BOARDING_ACCEPT_CHALLENGE" definition with index 28.
            6 -> ChallengeUploader(scope.get(), scope.get(named("ON_BOARDING_ACCEPT_CHALLENGE")))
            7 -> ScreenOpenedSideEffect(scope.get(), scope.get(), scope.get())
            // The receiver and parameter names are passed as literal strings to the shared
            // factory.
            8 -> DefinitionFactory.create(scope, "\$this\$scoped", parameters, "it")
            9 -> {
                val profileNavigator: ProfileNavigator = scope.get()
                OpenLogoutDialogSideEffect(scope.get(), profileNavigator)
            }
            // Uses the Retrofit registered under "LightRetrofit" rather than the unqualified
            // instance.
            10 -> scope.get<Retrofit>(named("LightRetrofit")).create(SessionApi::class.java)
            // SupervisorJob keeps one failed timer coroutine from cancelling the rest; work runs
            // on the IO dispatcher.
            11 -> DurationTimerManager(
                CoroutineTimer(),
                ServiceHolder.Default(),
                CoroutineScope(SupervisorJob() + Dispatchers.IO)
            )
            12 -> buildStore(ActionCallback(4, scope))
            13 -> scope.get<CalrivoDatabase>().getRedirectDao()
            14 -> DrmDeviceIdProvider(scope.get(), scope.get(), scope.get(named("DEVICE_FINGERPRINT_ID")))
            // Koin keys definitions by type plus qualifier, so the Int, the untyped and the String
            // lookups under these names resolve separately.
            15 -> MediaDoneNotification(
                scope.get<Int>(named("notificationPostMediaNotificationId")),
                scope.get(named("notificationChannelPostMedia")),
                scope.androidContext(),
                scope.get<String>(named("notificationChannelPostMedia"))
            )
            // Dependencies are resolved in the order written, before the loader is constructed.
            16 -> {
                val apiResultProcessor: ApiResultProcessor = scope.get()
                val dataSource: DataSource = scope.get()
                DataLoader(dataSource, apiResultProcessor)
            }
            17 -> DocumentUrlProvider()
            // The repository is resolved before the user id use case.
            18 -> {
                val profileRepository: MyProfileRepository = scope.get()
                val currentUserIdUseCase: GetCurrentUserIdUseCase = scope.get()
                LogoutUseCase(currentUserIdUseCase, profileRepository, scope.get(), scope.get(), scope.get())
            }
            19 -> PinCodeRepeatedSideEffect(scope.get(), scope.get(), scope.get(), scope.get())
            20 -> ObservableState(scope.get<SurveyGenderState>())
            21 -> buildStore(UploadVideoLambda(1, scope))
            22 -> EmailAddRepositoryImpl(scope.get(), scope.get())
            23 -> ResendVerificationCodeSideEffect(scope.get(), scope.get(), scope.get(), scope.get())
            24 -> SubmitReportClickSideEffect(scope.get(), scope.get(), scope.get(), scope.get())
            25 -> UserSettings(scope.get())
            26 -> Dispatcher(scope.get(), scope.get())
            27 -> GetUsersUseCase(scope.get(), scope.get())
            // Same "ON_BOARDING_ACCEPT_CHALLENGE" dependency as the uploader at index 6.
            28 -> ChallengeSideEffect(scope.get(), scope.get(), scope.get(named("ON_BOARDING_ACCEPT_CHALLENGE")))
            else -> VideoRecordedSideEffect(scope.get(), scope.get(), scope.get())
        }
    }
}
