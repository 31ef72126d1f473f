/*
 * Builds one object per call, chosen by an integer kind fixed at construction; its (Any?, Any?) ->
 * Any? shape lets a single class serve as many factory callbacks. Each call takes a Koin Scope and
 * its ParametersHolder, resolves that kind's dependencies from the scope and returns a new object.
 */
package app.di4

import app.analytics3.AccountPolicy
import app.capture.sideeffect.ReadyEventSideEffect
import app.search.query.DeletionStatus
import sideeffect4.ShowDetailsSideEffect
import app.eventhandler.EventViewModel
import app.navigation3.StoreModuleInit
import app.notification.ChannelProvider
import app.notification2.ChallengeNotification
import app.profile.UnchangedProfileHandler
import app.commentlike.ReportClickSideEffect as ProfileRepository
import app.profile.sideeffect.ErrorSideEffectHandler
import app.session.Result
import app.state2.StateUpdateHandler
import app.store.JetpackStatefulStore
import survey.GenderScreenIntent
import survey.SurveyEffect
import survey.SurveyGenderState
import app.store.ObservableState
import app.store.buildStore
import app.ui.about.StringAppender
import app.phone.add.CountriesRepositoryImpl
import analytics.events.Tracker
import app.network.api.TwoFactorPasswordApi
import apiprocessor.ApiResultProcessor
import auth.AuthApi
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.screen.MethodSelectionState
import challenge.ChallengeReducer
import eventing.StateHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import social.auth.data.AuthFeatureTogglesRepositoryImpl
import timer.CoroutineTimer
import ui.onboarding.OnBoardingAdapter
import ui.onboarding.OnBoardingDiffCallback
import ui.state.BaseUrlProvider
import udf.composite.ActionDispatcher
import videofeed.sideeffect.SimpleEventSideEffect

/**
 * Holds no cache, so each invoke runs its branch again. Whether the caller gets a shared instance
 * depends on how this callback is registered.
 */
class DefinitionDispatcher(
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Kind 19 (the RichTextState list saver) was dropped: no module builds it and RichTextState exists nowhere.
        // Every kind other than 19 expects a Koin Scope and its ParametersHolder, and fails with a
        // cast error otherwise.
        val scope = p1 as Scope
        // Only kind 24 reads params. Every other branch ignores it.
        val params = p2 as ParametersHolder
        // with(scope) makes get(), named() lookups and androidContext() resolve against the scope
        // passed in, not some global container.
        return with(scope) {
            // Any kind without a branch falls to else and yields a ReadyEventSideEffect instead of
            // failing. This covers negative values and anything above 28, so a wrong kind returns
            // that object without an error.
            when (kind) {
                // Kinds 1, 9, 13, 18 and 27 were dropped: no module builds them and their classes exist nowhere or are excluded.
                0 ->
                    ProfileRepository(
                        eventDispatcher = get(),
                    )
                // Koin matches by class, so these generic arguments are erased at lookup. Both
                // dependencies resolve as StateHolder and as a two-argument function type.
                2 -> ActionDispatcher<app.mvi.UiState, app.mvi.ViewState>(get<StateHolder<app.mvi.UiState>>(), get<(app.mvi.UiState, app.mvi.ViewState) -> app.mvi.UiState>())
                3 -> SimpleEventSideEffect(get())
                4 -> DeletionStatus()
                5 -> OnBoardingAdapter(OnBoardingDiffCallback())
                6 ->
                    UnchangedProfileHandler(
                        get(),
                        get(),
                        get(),
                    )
                // Kinds 7 and 23 differ only in the index handed to StoreModuleInit with this
                // scope.
                7 -> buildStore(StoreModuleInit(this, 0))
                8 ->
                    ErrorSideEffectHandler(
                        eventDispatcher = get(),
                    )
                // Each call asks the Retrofit bound under the LightRetrofit qualifier for a new
                // TwoFactorPasswordApi implementation.
                10 -> get<Retrofit>(named("LightRetrofit")).create(TwoFactorPasswordApi::class.java)
                11 -> ObservableState(get<AuthEmailCodeConfirmState>())
                // The state starts as Result.Loading, so consumers see loading until something
                // replaces the content.
                12 -> ObservableState(MethodSelectionState(contentState = Result.Loading, "AuthMethodSelection", false))
                // Returns the provider's serverConfig read at call time, not the provider itself.
                14 -> get<BaseUrlProvider>().serverConfig
                // The same qualifier name is used for both a ChannelProvider and a String. Koin
                // tells them apart by type plus qualifier.
                15 ->
                    ChallengeNotification(
                        get<Int>(named("notificationPostMediaNotificationId")),
                        get<ChannelProvider>(named("notificationChannelPostMedia")),
                        androidContext(),
                        get<String>(named("notificationChannelPostMedia")),
                    )
                16 ->
                    AuthFeatureTogglesRepositoryImpl(
                        get<AuthApi>(),
                        get<ApiResultProcessor>(),
                    )
                // The phone screens' country list (app.di6.DispatchFunction binds it as CountryInfoSource).
                17 -> CountriesRepositoryImpl(androidContext().resources)
                20 -> ShowDetailsSideEffect(get())
                21 -> EventViewModel(get<JetpackStatefulStore<GenderScreenIntent, SurveyGenderState, SurveyEffect>>())
                22 -> CoroutineTimer()
                23 -> buildStore(StoreModuleInit(this, 1))
                // This is the only branch that passes params on.
                24 -> StringAppender.create(this, "\$this\$scoped", params, "it")
                25 -> AccountPolicy(get<Tracker>())
                26 -> StateUpdateHandler(get())
                // Kind 28 builds a reducer with no dependencies.
                28 -> ChallengeReducer()
                else -> ReadyEventSideEffect(get())
            }
        }
    }
}
