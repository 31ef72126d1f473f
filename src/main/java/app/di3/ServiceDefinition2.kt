/*
 * Builds one of several app objects for Koin, choosing which one by the integer index given to the
 * constructor. Each call to invoke resolves that object's dependencies from the given scope and
 * returns a new instance. The parameters argument is never read. Index 13 may also open a separate
 * StateScope scope and leave it open. Any index without a branch throws IllegalArgumentException.
 */
package app.di3

import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import android.content.SharedPreferences
import app.api2.ApiCall
import app.paymentmethod.api.PaymentMethodCallbacks
import app.cdp.CdpTrackRepositoryImpl as CdpTrackRepository
import comments3.GetCommentsUseCase
import app.config2.AppConfig
import app.data2.EulaStateStorage
import udf.composite.ActionDispatcher
import app.challenge.ui.ElapsedTimeFormatter
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.myprofile.domain.MyProfileRepository
import app.myprofile.domain.UpdateMyProfileUseCase
import okhttp3.OkHttpClient
import app.commentlike.LoadRepliesSideEffect
import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.repository.api.VideoRepository2
import scopes.StateScope
import analytics.ScreenTrack
import serialization.json.JsonConverter
import app.tablayout.events.TabAnalytics
import app.payments.PaymentMethodState
import app.profile.sideeffect.SettingsSideEffectHandler
import analytics.events.Tracker
import usecase.GetCurrentUserIdUseCase
import app.domain.ClearUserDataUseCaseImpl
import app.work.WorkManagerProvider

/**
 * The index is fixed when the instance is created, so the same instance always builds the same
 * kind of object.
 */
class ServiceDefinition2(
    @JvmField val index: Int
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Errors from any scope.get lookup are not caught here, so a missing binding fails the whole
     * call.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (index) {
            1 -> {
                // Every lookup in this branch uses only the raw class and no qualifier, so the
                // generic type arguments are an unchecked cast.
                val actionDispatcher = scope.get<ActionDispatcher<CommentsState, CommentsAction>>(ActionDispatcher::class, null, null)
                val stateHolder = scope.get<StateHolder<CommentsState>>(StateHolder::class, null, null)
                val getCommentsUseCase = scope.get<GetCommentsUseCase>(GetCommentsUseCase::class, null, null)
                val effectHandler = scope.get<EffectHandler<CommentAction>>(EffectHandler::class, null, null)
                // The dispatcher, holder and handler are passed in as stateUpdater,
                // stateObservable and eventDispatcher.
                LoadRepliesSideEffect(
                    stateUpdater = actionDispatcher,
                    stateObservable = stateHolder,
                    getCommentsUseCase = getCommentsUseCase,
                    eventDispatcher = effectHandler
                )
            }
            // Both dependencies are resolved at once, when the use case is built.
            7 -> UpdateMyProfileUseCase(
                myProfileRepository = scope.get(MyProfileRepository::class, null, null),
                getCurrentUserIdUseCase = scope.get(GetCurrentUserIdUseCase::class, null, null)
            )
            // The EffectHandler lookup also uses the raw class and no qualifier.
            8 -> SettingsSideEffectHandler(eventDispatcher = scope.get(EffectHandler::class, null, null))
            // SharedPreferences is resolved without a qualifier, so whichever default binding the
            // scope holds is used.
            12 -> EulaStateStorage(scope.get(SharedPreferences::class, null, null))
            13 -> {
                val defaultPaymentMethodStorage = scope.get<PaymentMethodCallbacks>(PaymentMethodCallbacks::class, null, null)
                val simpleMediaStorage = scope.get<VideoRepository2>(VideoRepository2::class, null, null)
                val apiCall = scope.get<ApiCall>(ApiCall::class, null, null)
                val postSimpleVideoNotification = scope.get<TabAnalytics>(TabAnalytics::class, null, null)
                // The payment method state holder lives in the StateScope scope, which is opened here if it is not open yet.
                val scopeId = StateScope::class.java.name
                // The scope id is the fully qualified class name, so every call uses the same id.
                val scopeQualifier = TypeQualifier(StateScope::class)
                val koin = scope.getKoin()
                // An existing scope is reused, so repeated calls do not create a second scope with
                // the same id.
                val stateScope = koin.getScopeOrNull(scopeId) ?: koin.createScope(scopeId, scopeQualifier, null)
                // This state holder comes from stateScope, not from the calling scope.
                val stateHolder = stateScope.get<StateHolder<PaymentMethodState>>(StateHolder::class, null, null)
                val workManagerProvider = scope.get<WorkManagerProvider>(WorkManagerProvider::class, null, null)
                val config = scope.get<AppConfig>(AppConfig::class, null, null)
                // The first three arguments are positional in the order media storage,
                // TabAnalytics, payment callbacks, and ApiCall is passed as analyticUserId.
                ClearUserDataUseCaseImpl(
                    simpleMediaStorage,
                    postSimpleVideoNotification,
                    defaultPaymentMethodStorage,
                    // The profile repository is looked up only when the cache is cleared.
                    { scope.get<MyProfileRepository>(MyProfileRepository::class, null, null).clearCache() },
                    analyticUserId = apiCall,
                    paymentMethodStateObservable = stateHolder,
                    workManagerProvider = workManagerProvider,
                    appConfig = config
                )
            }
            // The joined name is "Register_Gender".
            15 -> ScreenTrack(scope.get(Tracker::class, null, null), arrayOf("Register", "Gender").joinToString("_"))
            // The named qualifier selects the CdpTrackOkHttpClient binding rather than the default
            // OkHttpClient.
            18 -> CdpTrackRepository(
                okHttpClient = scope.get(OkHttpClient::class, named("CdpTrackOkHttpClient"), null),
                serializer = scope.get(JsonConverter::class, null, null)
            )
            // Resources are taken from the scope's Android context.
            22 -> ElapsedTimeFormatter(resources = scope.androidContext().resources)
            else -> throw IllegalArgumentException("kind $index")
        }
    }
}
