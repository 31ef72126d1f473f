/*
 * Serves as one shared callback body whose integer `type`, fixed at construction, picks what a
 * call does with its single argument. Type 7 turns a paged user-list response into a repository
 * list. Types 1, 3, 6 and 8 treat the argument as a Koin `Module`, add declarations to it and
 * return `Unit`. Most of these declarations delegate their construction to other numbered factory
 * classes cast to `Definition`. The caller must pass the argument type the chosen branch expects,
 * or the cast at the top of that branch throws `ClassCastException`.
 */
package app.callbacks3

import app.repository.api.RepositoryLists
import us.calrivo.network.model.user.ApiPublicUser
import us.calrivo.network.model.user.ApiUserList
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import photo.capture.TempFileFactory
import udf.composite.StatefulStore
import app.auth3.AppDefinitionFactory
import app.di4.DefinitionFactory2
import app.di.DependencyDefinitions
import app.di4.ModuleDefinition
import app.di.ModuleDefinition2
import app.di.registerChallengesModule
import udfandroid.CommonDataEventDispatcher
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.di.modules.DataDefinitions
import app.di4.DefinitionLambda
import app.di13.DeviceDefinitions
import app.di13.ScopedDefinitions
import app.auth3.FeatureDefinitionFactory
import app.onboarding2.FinishIntentHandler
import app.onboarding2.InitializeIntentHandler
import app.onboarding2.NextIntentHandler
import app.onboarding2.OnItemShownIntentHandler
import app.ui.mappers.ScreenActionHandler
import app.ui.mappers.SearchTabsSideEffect
import app.ui.mappers.StateUpdateSideEffect
import app.media.MediaTaker
import app.media.PathValueProvider
import app.onboarding.OnboardingPlaceholder
import app.onboarding.OnboardingViewModel
import ui.onboarding.OnBoardingAdapter
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import app.preferences.AppPreference
import di.DefinitionFactory
import app.di2.ModuleDefinitions
import app.di2.ServiceDefinitions
import app.videopublish.ChallengeFactories
import app.videopublish.EditorFactories
import albera.AlbeRaStore
import publish.sheet.PublishStoreEventBinder
import app.search3.SearchState
import app.search2.SearchViewModel
import search.module.defineModule
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import timer.ShareLauncher
import org.koin.core.definition.Definition
import app.onboarding2.OnBoardingState
import us.calrivo.app.onboarding.challenge.create.android.OnBoardingChallengeCreateFragment
import us.calrivo.app.videopublish.albera.android.AlbeRaDialogFragment
import us.calrivo.core.fcm.CloudMessagingToken
import videos.di.registerVideos

// Shared lambda body; `type` selects a state update, a Koin module declaration or a response mapping.
class ModuleFunction(
    val type: Int,
) : Function1<Any, Any> {
    /**
     * Each call re-checks `type`, so one instance always takes the same branch; any value other
     * than 1, 3, 6, 7 or 8 reaches the `else` branch and throws.
     */
    override fun invoke(p1: Any): Any = when (type) {
        7 -> {
            val apiUserList = p1 as ApiUserList
            // `map` keeps the response order, and an empty `users` list gives an empty model list
            // while the page tokens still pass through unchanged.
            val list = apiUserList.users.map(ApiPublicUser::toModel)
            // Same construction as the challenge list branch, with the response's own tokens, so both paged endpoints yield the same list shape.
            RepositoryLists.create(apiUserList.pageToken, apiUserList.nextPageToken, apiUserList.prevPageToken, list)
        }
        1 -> {
            val module = p1 as Module
            // Declarations in this block are resolvable only through a scope tied to
            // `OnBoardingChallengeCreateFragment`, and each `scoped` entry yields one instance per
            // such scope.
            module.scope<OnBoardingChallengeCreateFragment> {
                scoped<OnBoardingAdapter>(definition = DependencyDefinitions(7) as Definition<OnBoardingAdapter>)
                scoped<OnboardingPlaceholder>(definition = ModuleDefinition(5) as Definition<OnboardingPlaceholder>)
                // `binds` registers this single instance under both extra types, so a request for
                // `CommonDataEventDispatcher` or `EffectHandler` within the scope returns the same
                // object.
                scoped<EffectHandler<*>>(definition = DefinitionLambda(5) as Definition<EffectHandler<*>>) binds
                    arrayOf(CommonDataEventDispatcher::class, EffectHandler::class)
                // This `Function2` is the reducer the store fetches below; its generic cast is
                // unchecked because of erasure, so a wrong signature only fails when the reducer
                // is invoked.
                scoped<Function2<*, *, *>>(definition = DefinitionFactory2(5) as Definition<Function2<*, *, *>>)
                scoped<StateHolder.Factory> { JetpackStatefulStore.Factory() }
                scoped<OnItemShownIntentHandler>(definition = DefinitionFactory(4) as Definition<OnItemShownIntentHandler>)
                scoped<InitializeIntentHandler> { InitializeIntentHandler() }
                // The constructor argument is resolved by type at creation time, from this scope
                // first and then from the root definitions.
                scoped<NextIntentHandler> { NextIntentHandler(get()) }
                // scoped<ChallengeUploader> dropped: the class exists nowhere and nothing in either onboarding scope gets it.
                scoped<FinishIntentHandler>(definition = ModuleDefinition2(7) as Definition<FinishIntentHandler>)
                // The onboarding store: the scoped reducer and state holder factory, an initial state with
                // every control hidden until the first item is shown, and the four intent handlers.
                scoped<StatefulStore> {
                    StatefulStore.Builder<OnBoardingState, Any>()
                        .setReducer(get<Function2<*, *, *>>() as (OnBoardingState, Any) -> OnBoardingState)
                        .setInitialState(OnBoardingState(false, false, false, false, "OnBoarding_ChallengeCreate"))
                        .setStateObservableFactory(get())
                        .addSideEffect(get<InitializeIntentHandler>())
                        .addSideEffect(get<OnItemShownIntentHandler>())
                        .addSideEffect(get<NextIntentHandler>())
                        .addSideEffect(get<FinishIntentHandler>())
                        .build()
                }
                // As a `factory` inside the scope, each request builds a new view model, yet it
                // can still only be resolved through the fragment's scope.
                factory<OnboardingViewModel>(definition = app.di4.DefinitionFactory(5) as Definition<OnboardingViewModel>)
            }
            Unit
        }

        3 -> {
            val featureScope = p1 as Module
            // The helper registrations run inside this scope block, so whatever they declare
            // belongs to the SearchViewModel scope rather than to the module root.
            featureScope.scope<SearchViewModel> {
                registerVideos()
                registerChallengesModule()
                defineModule("users_search")
                // One `SearchState` per view-model scope, starting from an empty string and an
                // empty list.
                scoped<SearchState> { SearchState("", emptyList(), "Search") }
                // Binding one holder as both `StateHolder` and `ObservableState` means readers of
                // either type see the same state instance.
                scoped<StateHolder<*>>(definition = ModuleDefinition2(23) as Definition<StateHolder<*>>) binds
                    arrayOf(StateHolder::class, ObservableState::class)
                // The event channel is also exposed as `EffectHandler`, so consumers asking for an
                // effect handler in this scope receive this channel.
                scoped<EventChannel<*>>(definition = ModuleDefinitions(5) as Definition<EventChannel<*>>) bind EffectHandler::class
                scoped<ScreenActionHandler>(definition = ModuleDefinition(23) as Definition<ScreenActionHandler>)
                // Both side effects take two dependencies resolved by type from this scope when
                // first requested.
                scoped<SearchTabsSideEffect> { SearchTabsSideEffect(get(), get()) }
                scoped<StateUpdateSideEffect> { StateUpdateSideEffect(get(), get()) }
                scoped<JetpackStatefulStore<*, *, *>>(definition = DefinitionLambda(20) as Definition<JetpackStatefulStore<*, *, *>>)
            }
            // This factory is declared outside the scope block, at module level, so each request
            // gives a new SearchViewModel, built for the selected tab passed as its parameter.
            featureScope.factory<SearchViewModel> { params -> SearchViewModel(params.get()) }
            Unit
        }

        6 -> {
            val module = p1 as Module
            // Each `single` here is one instance for the whole Koin container, created on first
            // request because no eager creation is asked for.
            module.single<ShareLauncher>(definition = EditorFactories(1) as Definition<ShareLauncher>)
            module.single<CloudMessagingToken>(definition = ChallengeFactories(1) as Definition<CloudMessagingToken>)
            module.single<MediaMetadataRetriever>(definition = AppDefinitionFactory(7) as Definition<MediaMetadataRetriever>)
            // `getSingleton` already returns the platform's shared map, so this entry only makes
            // that instance injectable.
            module.single<MimeTypeMap> { MimeTypeMap.getSingleton() }
            module.single<PathValueProvider>(definition = DataDefinitions(5) as Definition<PathValueProvider>)
            module.single<TempFileFactory>(definition = ModuleDefinition(8) as Definition<TempFileFactory>)
            // The two `MediaTaker` entries differ only by qualifier, so callers must request
            // `named("media_taker_image")` or `named("media_taker_video")`; an unqualified request
            // matches neither.
            module.single<MediaTaker>(
                qualifier = named("media_taker_image"),
                definition = FeatureDefinitionFactory(7) as Definition<MediaTaker>,
            )
            module.single<MediaTaker>(
                qualifier = named("media_taker_video"),
                definition = ScopedDefinitions(7) as Definition<MediaTaker>,
            )
            module.single<AppPreference>(definition = DeviceDefinitions(8) as Definition<AppPreference>)
            Unit
        }

        8 -> {
            val module = p1 as Module
            // These declarations live in a scope tied to `AlbeRaDialogFragment`, so the handler
            // and store are shared within one dialog's scope and discarded with it.
            module.scope<AlbeRaDialogFragment> {
                scoped<EffectHandler<*>>(definition = EditorFactories(3) as Definition<EffectHandler<*>>) binds
                    arrayOf(CommonDataEventDispatcher::class, EffectHandler::class)
                scoped<AlbeRaStore>(definition = ChallengeFactories(3) as Definition<AlbeRaStore>)
                // Unlike the two scoped entries above, the event binder is a `factory`, so each
                // request creates a new binder.
                factory<PublishStoreEventBinder>(definition = AppDefinitionFactory(9) as Definition<PublishStoreEventBinder>)
            }
            Unit
        }

        else -> throw IllegalArgumentException("kind $type")
    }
}
