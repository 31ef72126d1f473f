package app.di8

import udf.composite.ActionDispatcher
import actions.ActionProcessor
import app.admin.access.AdminAccessGuard
import app.admin.access.AdminRepository
import admin.AdminStorage
import ads.AdminApi
import ads.AdsDebugApi
import ads.AntiFraudApi
import survey.age.SurveyAgeDateChangedSideEffect
import survey.age.SurveyAgeDismissedSideEffect
import survey.age.SurveyAgeLoadSideEffect
import survey.age.SurveyAgeNextClickedSideEffect
import app.callbacks2.TrackerHolder
import ui.tasks.AddDebugBannersUseCase
import ui.tasks.ClearDebugBannersUseCase
import bindings.ChannelBindings
import bindings.RepositoryBindings
import bindings.TrackerBindings
import bindings.UseCaseBindings
import builders.AnalyticsBuilders
import builders.BinderBuilders
import builders.DispatcherBuilders
import ralsaria.SearchTabItemDomainToControllerMapper as RalsaRia
import app.ui.loader.SearchChallengesListFragment
import app.ui.loader.SearchChallengesViewModel
import challenge.state.StateReducer
import app.createchallenge.CreateChallengeViewModel
import createchallengeeffects.CreateChallengeBackSideEffect
import createchallengeeffects.CreateChallengeCloseSideEffect
import createchallengeeffects.CreateChallengeCoverSideEffect
import createchallengeeffects.CreateChallengeDescriptionSideEffect
import createchallengeeffects.CreateChallengeDraftSideEffect
import createchallengeeffects.CreateChallengeErrorSideEffect
import createchallengeeffects.CreateChallengeHashtagSideEffect
import createchallengeeffects.CreateChallengeInitSideEffect
import createchallengeeffects.CreateChallengeLoadSideEffect
import createchallengeeffects.CreateChallengeMediaSideEffect
import createchallengeeffects.CreateChallengePreviewSideEffect
import createchallengeeffects.CreateChallengePublishSideEffect
import createchallengeeffects.CreateChallengeSaveSideEffect
import createchallengeeffects.CreateChallengeTitleSideEffect
import createchallengeeffects.CreateChallengeValidationSideEffect
import createchallengetracking.CreateChallengeTracker
import creators.InteractorCreators
import creators.MapperCreators
import debugauth.DebugAuthProvider
import definitions.ApiDefinitions
import definitions.ClientDefinitions
import definitions.ControllerDefinitions
import definitions.FeatureDefinitions
import definitions.HolderDefinitions
import definitions.ObserverDefinitions
import definitions.ServiceDefinitions
import definitions.StateDefinitions
import analytics.events.EventBuilder
import generators.InputGenerators
import generators.MediaGenerators
import generators.ScreenGenerators
import generators.ViewModelGenerators
import app.mvi.ActionHandler
import initializers.ConfigInitializers
import initializers.DraftInitializers
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonBuilder
import app.link.LinkDataEntity
import makers.PreviewMakers
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.di10.ResponseTypeAdapters
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import paging.ChallengesPager
import precache.PrecacheViewModel
import precachedata.PrecacheLoader
import precachedata.PrecacheRepository
import precachedata.PrecacheStorage
import precacheeffects.PrecacheFinishSideEffect
import precacheeffects.PrecacheProgressSideEffect
import precacheeffects.PrecacheStartSideEffect
import precachestate.PrecacheReducer
import producers.ReducerProducers
import providers.EffectProviders
import providers.FormatterProviders
import providers.StoreProviders
import providers.ValidatorProviders
import resolvers.ActionResolvers
import app.screens.JalraNexDestination
import searcheffects.SearchInitSideEffect
import searcheffects.SearchPagingSideEffect
import searcheffects.SearchQuerySideEffect
import searcheffects.SearchResultsSideEffect
import searcheffects.SearchRetrySideEffect
import searchstate.SearchChallengesState
import sources.SideEffectSources
import storage.KeyValueStorage
import app.store.EventChannel
import app.store.JetpackStatefulStore
import store.StoreLifecycle
import suppliers.HandlerSuppliers
import suppliers.LoaderSuppliers
import support.supportModules
import app.survey.age.JalraNexState
import app.jalranex.SurveyViewModel
import app.upload.UploadVideoState
import us.calrivo.app.bto.precache.DalnoLorFragment
import us.calrivo.app.debug.DebugFragment
import us.calrivo.app.manage.account.result.DeleteAccountErrorResultFragment
import us.calrivo.app.simple.selection.SimpleSelectionFragment
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment
import us.calrivo.coreui.AuthProvider
import us.calrivo.entity.navigation.LinkEntity
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.survey.ui.age.JalraNexScreen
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
        // ignored. Branches that only configure something return Unit; branches 0, 5 and 7 return
        // a new value.
        return when (index) {
            0 -> {
                // Returns a copy with the upload button set to ACTIVE, and every other field of
                // the state is left unchanged.
                val state = p1 as UploadVideoState
                state.copy(uploadButtonState = ButtonState.ACTIVE)
            }
            1 -> {
                // Registers admin and ads-debug services as singletons for the whole container,
                // and the admin and debug-banner dependencies only inside the DebugFragment scope,
                // so they are created once per fragment scope and released with it.
                val module = p1 as Module

                module.single<AdminStorage> { ServiceDefinitions(7).invoke(this, it) as AdminStorage }
                module.single<AdminApi> { ApiDefinitions(6).invoke(this, it) as AdminApi }
                module.single<AdsDebugApi> { ClientDefinitions(9).invoke(this, it) as AdsDebugApi }
                module.scope<DebugFragment> {
                    // The list is registered under a name, so it must be looked up with
                    // named("DEBUG_CATEGORY_CREATORS"). An unqualified List request does not
                    // resolve to this definition.
                    scoped<List<*>>(named("DEBUG_CATEGORY_CREATORS")) { StateDefinitions(7).invoke(this, it) as List<*> }
                    scoped<AdminAccessGuard> { ObserverDefinitions(8).invoke(this, it) as AdminAccessGuard }
                    scoped<AntiFraudApi> { ControllerDefinitions(8).invoke(this, it) as AntiFraudApi }
                    scoped<AdminRepository> { HolderDefinitions(7).invoke(this, it) as AdminRepository }
                    scoped<DebugAuthProvider> { RepositoryBindings(6).invoke(this, it) as DebugAuthProvider }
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

                module.single<KeyValueStorage> { FeatureDefinitions(10).invoke(this, it) as KeyValueStorage }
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
                    // Contextual and polymorphic serializers for response types come from this
                    // module, so a new response adapter has to be added there for the configured
                    // Json to find it.
                    serializersModule = ResponseTypeAdapters.adapters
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

                // In this scope one StateHolder instance is served for StateHolder and for
                // JetpackStatefulStore, and one EventChannel also answers EffectHandler requests,
                // so all consumers in the scope share the same store and channel.
                module.scope<JalraNexScreen> {
                    scoped<JalraNexState> { StateDefinitions(22).invoke(this, it) as JalraNexState }
                    scoped<StateHolder> { HolderDefinitions(25).invoke(this, it) as StateHolder } binds arrayOf(StateHolder::class, JetpackStatefulStore::class)
                    scoped<Function2<*, *, *>> { RepositoryBindings(25).invoke(this, it) as Function2<*, *, *> }
                    scoped<ActionDispatcher> { UseCaseBindings(27).invoke(this, it) as ActionDispatcher }
                    scoped<EventChannel> { ChannelBindings(25).invoke(this, it) as EventChannel } bind EffectHandler::class
                    scoped<ScreenTrackEvent> { TrackerBindings(25).invoke(this, it) as ScreenTrackEvent }
                    scoped<SurveyAgeDismissedSideEffect> { EffectProviders(21).invoke(this, it) as SurveyAgeDismissedSideEffect }
                    scoped<SurveyAgeNextClickedSideEffect> { FeatureDefinitions(20).invoke(this, it) as SurveyAgeNextClickedSideEffect }
                    scoped<SurveyAgeDateChangedSideEffect> { ServiceDefinitions(20).invoke(this, it) as SurveyAgeDateChangedSideEffect }
                    scoped<SurveyAgeLoadSideEffect> { ApiDefinitions(19).invoke(this, it) as SurveyAgeLoadSideEffect }
                    scoped<StoreLifecycle> { ObserverDefinitions(26).invoke(this, it) as StoreLifecycle }
                    // The view model is a factory, so each request builds a new instance. The
                    // scoped store, side effects and lifecycle it depends on stay shared for the
                    // life of the screen scope.
                    factory<SurveyViewModel> { ControllerDefinitions(23).invoke(this, it) as SurveyViewModel }
                    // Adds the shared support definitions to this scope, tagged with the
                    // age-survey auth source.
                    supportModules(SupportScreenSource.AuthAge)
                }
                Unit
            }
            10 -> {
                val module = p1 as Module

                module.scope<SearchChallengesListFragment> {
                    // One scoped handler is exposed both as ActionHandler and as EffectHandler, so
                    // action and effect processing use the same instance.
                    scoped<EffectHandler> { StateDefinitions(23).invoke(this, it) as EffectHandler } binds arrayOf(ActionHandler::class, EffectHandler::class)
                    scoped<RalsaRia> { RepositoryBindings(26).invoke(this, it) as RalsaRia }
                    scoped<StateReducer> { UseCaseBindings(28).invoke(this, it) as StateReducer }
                    scoped<SearchResultsSideEffect> { ChannelBindings(26).invoke(this, it) as SearchResultsSideEffect }
                    scoped<SearchPagingSideEffect> { TrackerBindings(26).invoke(this, it) as SearchPagingSideEffect }
                    scoped<SearchRetrySideEffect> { EffectProviders(22).invoke(this, it) as SearchRetrySideEffect }
                    scoped<SearchInitSideEffect> { FeatureDefinitions(21).invoke(this, it) as SearchInitSideEffect }
                    scoped<SearchQuerySideEffect> { ServiceDefinitions(21).invoke(this, it) as SearchQuerySideEffect }
                    scoped<SearchChallengesState> { ApiDefinitions(20).invoke(this, it) as SearchChallengesState }
                    // Only one unqualified Function2 may be scoped here. A second Function2
                    // definition in the same scope would clash with this one or override it.
                    scoped<Function2<*, *, *>> { ClientDefinitions(23).invoke(this, it) as Function2<*, *, *> }
                    scoped<ActionProcessor> { ObserverDefinitions(27).invoke(this, it) as ActionProcessor }
                    scoped<ChallengesPager> { ControllerDefinitions(24).invoke(this, it) as ChallengesPager }
                    factory<SearchChallengesViewModel> { HolderDefinitions(26).invoke(this, it) as SearchChallengesViewModel }
                }
                Unit
            }
            11 -> {
                val event = p1 as EventBuilder
                // Builds the event section path Feed then Following, with action Tap, on the
                // builder that was passed in. The value returned by the chain is discarded.
                event.section.child("Feed").child("Following").action("Tap")
                Unit
            }
            12 -> {
                val module = p1 as Module

                // Precache screen wiring. The view model is a factory, and the repository, loader,
                // storage, reducer and store are shared for the life of the fragment scope.
                module.scope<DalnoLorFragment> {
                    factory<PrecacheViewModel> { InteractorCreators(3).invoke(this, it) as PrecacheViewModel }
                    scoped<PrecacheRepository> { MapperCreators(3).invoke(this, it) as PrecacheRepository }
                    scoped<PrecacheLoader> { HandlerSuppliers(3).invoke(this, it) as PrecacheLoader }
                    scoped<PrecacheStorage> { LoaderSuppliers(4).invoke(this, it) as PrecacheStorage }
                    scoped<Function2<*, *, *>> { ReducerProducers(0).invoke(this, it) as Function2<*, *, *> }
                    // The same store instance is served for StateHolder and for
                    // JetpackStatefulStore, as on the age survey screen.
                    scoped<StateHolder> { StoreProviders(26).invoke(this, it) as StateHolder } binds arrayOf(StateHolder::class, JetpackStatefulStore::class)
                    scoped<ActionDispatcher> { FeatureDefinitions(26).invoke(this, it) as ActionDispatcher }
                    scoped<PrecacheReducer> { ServiceDefinitions(26).invoke(this, it) as PrecacheReducer }
                    scoped<PrecacheStartSideEffect> { ApiDefinitions(25).invoke(this, it) as PrecacheStartSideEffect }
                    scoped<PrecacheProgressSideEffect> { ClientDefinitions(26).invoke(this, it) as PrecacheProgressSideEffect }
                    scoped<PrecacheFinishSideEffect> { ControllerDefinitions(29).invoke(this, it) as PrecacheFinishSideEffect }
                    // The event channel also answers EffectHandler requests, so side effects post
                    // through this same channel.
                    scoped<EventChannel> { DispatcherBuilders(1).invoke(this, it) as EventChannel } bind EffectHandler::class
                    scoped<StoreLifecycle> { BinderBuilders(1).invoke(this, it) as StoreLifecycle }
                }
                Unit
            }
            13 -> {
                val module = p1 as Module

                module.scope<CreateChallengeFragment> {
                    // Create-challenge wiring. Each side effect is its own scoped type, so adding
                    // a new effect needs a definition here, or resolving it in the fragment scope
                    // fails at runtime.
                    scoped<EffectHandler> { HandlerSuppliers(8).invoke(this, it) as EffectHandler } binds arrayOf(ActionHandler::class, EffectHandler::class)
                    scoped<CreateChallengeInitSideEffect> { InputGenerators(1).invoke(this, it) as CreateChallengeInitSideEffect }
                    scoped<CreateChallengeDraftSideEffect> { DraftInitializers(0).invoke(this, it) as CreateChallengeDraftSideEffect }
                    scoped<CreateChallengeMediaSideEffect> { MediaGenerators(2).invoke(this, it) as CreateChallengeMediaSideEffect }
                    scoped<CreateChallengeSaveSideEffect> { ScreenGenerators(2).invoke(this, it) as CreateChallengeSaveSideEffect }
                    scoped<CreateChallengeDescriptionSideEffect> { InteractorCreators(8).invoke(this, it) as CreateChallengeDescriptionSideEffect }
                    scoped<CreateChallengeLoadSideEffect> { SideEffectSources(5).invoke(this, it) as CreateChallengeLoadSideEffect }
                    scoped<CreateChallengeHashtagSideEffect> { DispatcherBuilders(6).invoke(this, it) as CreateChallengeHashtagSideEffect }
                    scoped<CreateChallengeTitleSideEffect> { BinderBuilders(5).invoke(this, it) as CreateChallengeTitleSideEffect }
                    scoped<CreateChallengeBackSideEffect> { MapperCreators(8).invoke(this, it) as CreateChallengeBackSideEffect }
                    scoped<CreateChallengeCloseSideEffect> { LoaderSuppliers(9).invoke(this, it) as CreateChallengeCloseSideEffect }
                    scoped<CreateChallengeErrorSideEffect> { ReducerProducers(4).invoke(this, it) as CreateChallengeErrorSideEffect }
                    scoped<CreateChallengePublishSideEffect> { ConfigInitializers(0).invoke(this, it) as CreateChallengePublishSideEffect }
                    scoped<CreateChallengeValidationSideEffect> { ValidatorProviders(28).invoke(this, it) as CreateChallengeValidationSideEffect }
                    scoped<CreateChallengeCoverSideEffect> { FormatterProviders(29).invoke(this, it) as CreateChallengeCoverSideEffect }
                    scoped<CreateChallengePreviewSideEffect> { PreviewMakers(1).invoke(this, it) as CreateChallengePreviewSideEffect }
                    scoped<ActionProcessor> { ActionResolvers(6).invoke(this, it) as ActionProcessor }
                    scoped<CreateChallengeTracker> { AnalyticsBuilders(6).invoke(this, it) as CreateChallengeTracker }
                    // Built on each request, with the scoped effects, processor and tracker of the
                    // current fragment scope injected.
                    factory<CreateChallengeViewModel> { ViewModelGenerators(1).invoke(this, it) as CreateChallengeViewModel }
                }
                Unit
            }
            else -> {
                // Every index not listed above, including negative ones, ends up here, so an
                // unknown index must still be given a Module or the cast fails.
                val module = p1 as Module

                module.scope<DeleteAccountErrorResultFragment> {
                    // The delete-account error screen only needs the support definitions, tagged
                    // with the delete-account source.
                    supportModules(SupportScreenSource.SettingsDeleteAccount)
                }
                Unit
            }
        }
    }
}
