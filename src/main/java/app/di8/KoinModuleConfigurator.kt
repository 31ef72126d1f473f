package app.di8

import app.support.di.registerSupportModule
import us.calrivo.app.manage.account.result.DeleteAccountErrorResultFragment
import us.calrivo.support.controller.SupportScreenSource
import app.admin.access.AdminAccessGuard
import app.di4.DefinitionFactory2
import app.jalranex.SurveyViewModel
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.screens.JalraNexDestination
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import app.survey.age.AgeDialogEffect
import app.survey.age.JalraNexAction
import app.survey.age.JalraNexEvent
import app.survey.age.JalraNexReducer
import app.survey.age.JalraNexState
import analytics.screen.ScreenTrackEvent
import org.koin.dsl.bind
import org.koin.dsl.binds
import survey.age.SurveyAgeDateChangedSideEffect
import survey.age.SurveyAgeDismissedSideEffect
import survey.age.SurveyAgeLoadSideEffect
import survey.age.SurveyAgeNextClickedSideEffect
import udf.composite.ActionDispatcher
import us.calrivo.survey.ui.age.JalraNexScreen
import app.admin.access.AdminRepository
import app.admin.access.AdminRepositoryStandIn
import app.auth.verification.TrackerHolder
import app.banner.api.ActionHandler
import app.banner3.MockBannerRepositoryImpl
import ui.tasks.AddDebugBannersUseCase
import ui.tasks.ClearDebugBannersUseCase
import app.di4.ModuleDefinition as UseCaseBindings
import definitions.FeatureDefinitions
import definitions.ObserverDefinitions
import definitions.StateDefinitions
import analytics.events.EventBuilder
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonBuilder
import app.link.LinkDataEntity
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import app.upload.UploadVideoState
import us.calrivo.app.debug.DebugFragment
import us.calrivo.app.simple.selection.SimpleSelectionFragment
import us.calrivo.coreui.AuthProvider
import us.calrivo.entity.navigation.LinkEntity
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.ui.entity.button.ButtonState

/**
 * Single function object whose behaviour (Koin module setup, JSON configuration,
 * mapping or tracking) is selected by [index].
 */
class KoinModuleConfigurator(@JvmField val index: Int) :
    Function1<Any?, Any?> {

    @OptIn(ExperimentalSerializationApi::class)
    override fun invoke(p1: Any?): Any? {
        // The index picks one branch, and each branch casts p1 to its own expected type, so
        // passing the wrong argument type for an index throws ClassCastException instead of being
        // ignored. Branches that only configure something return Unit; branches 0 and 5 return
        // a new value.
        return when (index) {
            0 -> {
                // Returns a copy with the upload button set to ACTIVE, and every other field of
                // the state is left unchanged.
                val state = p1 as UploadVideoState
                state.copy(uploadButtonState = ButtonState.ACTIVE)
            }
            1 -> {
                // Registers the admin and debug-banner dependencies only inside the DebugFragment scope,
                // so they are created once per fragment scope and released with it.
                val module = p1 as Module

                // The AdminStorage, AdminApi and AdsDebugApi singles were dropped: their classes exist nowhere.
                module.scope<DebugFragment> {
                    // The list is registered under a name, so it must be looked up with
                    // named("DEBUG_CATEGORY_CREATORS"). An unqualified List request does not
                    // resolve to this definition.
                    scoped<List<*>>(named("DEBUG_CATEGORY_CREATORS")) { StateDefinitions(7).invoke(this, it) as List<*> }
                    // AntiFraudApi and DebugAuthProvider were dropped: their classes exist nowhere. The admin
                    // service is the server's (stand-in in stubs/).
                    scoped<AdminRepository> { AdminRepositoryStandIn(get()) }
                    // The debug banners' repository, which no definition of the first commit builds.
                    scoped<ActionHandler> { MockBannerRepositoryImpl(get()) }
                    scoped<AdminAccessGuard> { ObserverDefinitions(8).invoke(this, it) as AdminAccessGuard }
                    scoped<AddDebugBannersUseCase> { UseCaseBindings(7).invoke(this, it) as AddDebugBannersUseCase }
                    scoped<ClearDebugBannersUseCase> { FeatureDefinitions(7).invoke(this, it) as ClearDebugBannersUseCase }
                }
                Unit
            }
            2 -> {
                // The auth type is only cast, never used. Any other argument type still fails on
                // the cast.
                val type = p1 as AuthProvider.AuthType
                Unit
            }
            3 -> {
                val module = p1 as Module

                // The KeyValueStorage single was dropped: storage.KeyValueStorage exists nowhere.
                Unit
            }
            4 -> {
                // This is for the Json { } builder. Unknown keys are ignored and lenient parsing
                // is allowed. Null properties are left out on encoding. With coerceInputValues, an
                // invalid or null value for a non-null property that has a default falls back to
                // that default instead of failing.
                val json = p1 as JsonBuilder
                json.apply {
                    ignoreUnknownKeys = true
                    explicitNulls = false
                    isLenient = true
                    coerceInputValues = true
                    // The response types' serializers module (app.di10.ResponseTypeAdapters) exists nowhere; the
                    // builder keeps its default module.
                }
                Unit
            }
            5 -> {
                // Every link resolves to Settings no matter what the link data holds. The link
                // entity is built but not returned.
                val linkData = p1 as LinkDataEntity
                val entity = LinkEntity.Settings
                NavigationDestination.Settings
            }
            6 -> {
                val module = p1 as Module

                module.scope<SimpleSelectionFragment> {
                    scoped<TrackerHolder> { FeatureDefinitions(19).invoke(this, it) as TrackerHolder }
                }
                Unit
            }
            7 -> {
                val surveyDestination = p1 as JalraNexDestination
                // Each destination gets a new screen instance, and the destination's own data is
                // not passed to it.
                JalraNexScreen()
            }
            8 -> {
                // The Boolean is only cast, so a non-Boolean argument still throws.
                p1 as Boolean
                Unit
            }
            9 -> {
                val module = p1 as Module

                // In this scope one state holder serves StateHolder and ObservableState, and one EventChannel also
                // answers EffectHandler requests, so all consumers in the scope share the same store and channel.
                // The store's lifecycle (store.StoreLifecycle) exists nowhere; the store is built as the other screens' are.
                module.scope<JalraNexScreen> {
                    scoped { JalraNexState(null, ButtonState.DISABLED, true, "Register_DateOfBirth") }
                    scoped { ObservableState(get<JalraNexState>()) } binds arrayOf(StateHolder::class, ObservableState::class)
                    scoped { ActionDispatcher<JalraNexState, JalraNexAction>(get(), JalraNexReducer()) }
                    scoped { EventChannel<AgeDialogEffect>() } bind EffectHandler::class
                    scoped { DefinitionFactory2(25).invoke(this, it) as ScreenTrackEvent }
                    scoped { SurveyAgeDismissedSideEffect(get()) }
                    scoped { SurveyAgeNextClickedSideEffect(get(), get(), get(), get(), get(), get()) }
                    scoped { SurveyAgeDateChangedSideEffect(get(), get()) }
                    scoped { SurveyAgeLoadSideEffect(get(), get(), get()) }
                    scoped {
                        buildStore<JalraNexEvent, JalraNexState, AgeDialogEffect> {
                            state = get(); events = get()
                            actionQueue.addSideEffects(get<SurveyAgeDismissedSideEffect>(), get<SurveyAgeNextClickedSideEffect>(),
                                get<SurveyAgeDateChangedSideEffect>(), get<SurveyAgeLoadSideEffect>())
                        }
                    }
                    // The view model is a factory, so each request builds a new instance. The
                    // scoped store and side effects it depends on stay shared for the
                    // life of the screen scope.
                    factory { SurveyViewModel(get()) }
                    // Adds the shared support definitions to this scope, tagged with the
                    // age-survey auth source.
                    registerSupportModule(this, SupportScreenSource.AuthAge)
                }
                Unit
            }
            10 -> {
                val module = p1 as Module

                // The SearchChallengesListFragment scope is built once, in app.di11.ServiceHolder (the Discover
                // tab); this copy's side effects, state, pager and action processor (searcheffects, searchstate,
                // paging.ChallengesPager, actions.ActionProcessor) exist nowhere.
                Unit
            }
            11 -> {
                val event = p1 as EventBuilder
                // Builds the event path Feed then Following, with action Tap, on the builder that
                // was passed in. The value returned by the chain is discarded.
                event.tokens.nested("Feed").nested("Following").tokenFor("Tap")
                Unit
            }
            12 -> {
                val module = p1 as Module

                // The precache screen's scope: the view model is a factory; the use cases, reducer, state, event
                // channel, side effects and store are shared for the life of the fragment scope.
                module.scope<us.calrivo.app.bto.precache.DalnoLorFragment> {
                    factory<app.ui.screens.ActionsViewModel> { app.ui.screens.ActionsViewModel(get()) }
                    scoped<precache.domain.GetBannersToCacheUseCase> { app.auth3.FeatureDefinitionFactory(5).invoke(this, it) as precache.domain.GetBannersToCacheUseCase }
                    scoped<precache.domain.GetFilteredBannersUseCase> { app.di13.ScopedDefinitions(3).invoke(this, it) as precache.domain.GetFilteredBannersUseCase }
                    scoped<precache.domain.MarkBannerAsCachedUseCase> { app.di13.DeviceDefinitions(4).invoke(this, it) as precache.domain.MarkBannerAsCachedUseCase }
                    scoped<Function2<*, *, *>> { dalnolor.DalnoLorReducer() }
                    // The state starts as di.DefinitionFactory 26's precache store does; one holder serves both types.
                    scoped<app.store.ObservableState<*>> { (di.DefinitionFactory(26).invoke(this, it) as app.store.JetpackStatefulStore<*, *, *>).stateObservable }
                    scoped<app.mvi.StateHolder<*>> { get<app.store.ObservableState<*>>() }
                    scoped<udf.composite.ActionDispatcher<*, *>> { app.di13.ScopedDefinitions(5).invoke(this, it) as udf.composite.ActionDispatcher<*, *> }
                    // The event channel also answers EffectHandler requests, so side effects post through it.
                    scoped<app.store.EventChannel<*>> { app.store.EventChannel<dalnolor.ViewEvent>() }
                    scoped<app.mvi.EffectHandler<*>> { get<app.store.EventChannel<*>>() }
                    scoped<precache.InitializeSideEffect> { precache.InitializeSideEffect(get(), get(), get()) }
                    scoped<precache.PageLoadedSideEffect> { precache.PageLoadedSideEffect(get(), get(), get(), get(), get()) }
                    scoped<precache.PageFailedSideEffect> { precache.PageFailedSideEffect(get(), get(), get(), get()) }
                    scoped<app.store.JetpackStatefulStore<*, *, *>> {
                        app.store.buildStore<app.mvi.Action, dalnolor.DalnoLorState, dalnolor.ViewEvent> {
                            state = get()
                            events = get()
                            actionQueue.addSideEffects(get<precache.InitializeSideEffect>(), get<precache.PageLoadedSideEffect>(), get<precache.PageFailedSideEffect>())
                        }
                    }
                }
                Unit
            }
            13 -> {
                val module = p1 as Module

                // The CreateChallengeFragment scope is built once, in app.functions.KoinModuleLambda case 7;
                // this copy's side effects, tracker and action processor (createchallengeeffects,
                // createchallengetracking, actions.ActionProcessor) exist nowhere.
                Unit
            }
            else -> {
                // Every index not listed above, including negative ones, ends up here, so an
                // unknown index must still be given a Module or the cast fails.
                val module = p1 as Module

                // The delete-account error screen's scope: its support store (app.support.di.registerSupportModule).
                module.scope<DeleteAccountErrorResultFragment> {
                    registerSupportModule(this, SupportScreenSource.SettingsDeleteAccount)
                }
                Unit
            }
        }
    }
}
