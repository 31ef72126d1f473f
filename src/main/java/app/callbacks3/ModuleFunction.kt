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
import definitions.ModuleDefinition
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
import filesdi.FileDefinitions
import filesdi.PathDefinitions
import app.onboarding2.ChallengeUploader
import app.onboarding2.FinishIntentHandler
import app.onboarding2.InitializeIntentHandler
import app.onboarding2.NextIntentHandler
import app.onboarding2.OnItemShownIntentHandler
import app.ui.mappers.ScreenActionHandler
import app.ui.mappers.SearchTabsSideEffect
import app.ui.mappers.StateUpdateSideEffect
import app.media.MediaTaker
import app.media.PathValueProvider
import mediadi.MediaDefinitions
import mediadi.MediaTakerDefinitions
import app.onboarding.OnboardingPlaceholder
import app.onboarding.OnboardingViewModel
import ui.onboarding.OnBoardingAdapter
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import app.preferences.AppPreference
import prefsdi.PreferenceDefinitions
import prefsdi.VideoDefinitions
import providers.DefinitionFactory
import app.di2.ModuleDefinitions
import app.di2.ServiceDefinitions
import app.videopublish.ChallengeFactories
import app.videopublish.EditorFactories
import albera.AlbeRaStore
import publish.sheet.PublishStoreEventBinder
import app.search3.SearchState
import search.module.defineModule
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import systemdi.SystemServiceDefinitions
import app.media.tasks.MiscHelpers
import us.calrivo.app.onboarding.challenge.create.android.OnBoardingChallengeCreateFragment
import us.calrivo.app.videopublish.albera.android.AlbeRaDialogFragment
import us.calrivo.core.fcm.CloudMessagingToken
import videos.di.registerVideos

// Shared lambda body; `type` selects a state update, a Koin module declaration or a response mapping.
class ModuleFunction(
    val type: Int,
) : Function1<Any, Any> {
    /**
     * Every branch casts p1 unchecked, so an argument of the wrong type for the chosen `type`
     * throws ClassCastException rather than returning a fallback.
     */
    override fun invoke(p1: Any): Any = when (type) {
        7 -> {
            val apiUserList = p1 as ApiUserList
            val list = apiUserList.users.map(ApiPublicUser::toModel)
            // Same construction as the challenge list branch, with the response's own tokens, so both paged endpoints yield the same list shape.
            RepositoryLists.create(apiUserList.pageToken, apiUserList.nextPageToken, apiUserList.prevPageToken, list)
        }
        1 -> {
            val module = p1 as Module
            module.scope<OnBoardingChallengeCreateFragment> {
                scoped<OnBoardingAdapter>(definition = DependencyDefinitions(7))
                scoped<OnboardingPlaceholder>(definition = ScopedDefinitions(5))
                // One scoped instance is exposed under both CommonDataEventDispatcher and
                // EffectHandler, so both lookups inside this fragment scope share one object.
                scoped<EffectHandler<*, *>>(definition = DefinitionLambda(5)) binds
                    arrayOf(CommonDataEventDispatcher::class, EffectHandler::class)
                scoped<Function2<*, *, *>>(definition = DeviceDefinitions(5))
                scoped<StateHolder.OnboardingScreen>(definition = ModuleDefinitions(5))
                scoped<OnItemShownIntentHandler>(definition = ServiceDefinitions(4))
                scoped<InitializeIntentHandler>(definition = DefinitionFactory(4))
                scoped<NextIntentHandler>(definition = AppDefinitionFactory(8))
                scoped<ChallengeUploader>(definition = ModuleDefinition(6))
                scoped<FinishIntentHandler>(definition = ModuleDefinition2(7))
                scoped<StatefulStore<*>>(definition = DefinitionFactory2(6))
                // OnboardingViewModel is a factory, so each request builds a new instance, while
                // the scoped entries above live as long as the fragment scope.
                factory<OnboardingViewModel>(definition = DataDefinitions(5))
            }
            Unit
        }

        3 -> {
            val featureScope = p1 as Module
            // The helper registrations run inside this scope block, so whatever they declare
            // belongs to the FeatureDefinitionFactory scope rather than to the module root.
            featureScope.scope<FeatureDefinitionFactory> {
                registerVideos()
                registerChallengesModule()
                defineModule("users_search")
                scoped<SearchState>(definition = ModuleDefinition(20))
                // StateHolder and ObservableState lookups resolve to the same scoped instance.
                scoped<StateHolder<*>>(definition = ModuleDefinition2(23)) binds
                    arrayOf(StateHolder::class, ObservableState::class)
                scoped<EventChannel<*, *>>(definition = DependencyDefinitions(21)) bind EffectHandler::class
                scoped<ScreenActionHandler>(definition = DefinitionFactory2(22))
                scoped<SearchTabsSideEffect>(definition = DataDefinitions(20))
                scoped<StateUpdateSideEffect>(definition = ScopedDefinitions(23))
                scoped<JetpackStatefulStore>(definition = DefinitionLambda(20))
            }
            // This factory is declared outside the scope block, at module level, so each request
            // gives a new FeatureDefinitionFactory.
            featureScope.factory<FeatureDefinitionFactory>(definition = AppDefinitionFactory(22))
            Unit
        }

        6 -> {
            val module = p1 as Module
            // Each single is created once per Koin container and then reused by every caller.
            module.single<MiscHelpers>(definition = EditorFactories(1))
            module.single<CloudMessagingToken>(definition = ChallengeFactories(1))
            module.single<MediaMetadataRetriever>(definition = MediaDefinitions(7))
            module.single<MimeTypeMap>(definition = SystemServiceDefinitions(4))
            module.single<PathValueProvider>(definition = PathDefinitions(5))
            module.single<TempFileFactory>(definition = FileDefinitions(4))
            // Two MediaTaker singles share one type and are told apart only by qualifier; a lookup
            // without a qualifier matches neither of them.
            module.single<MediaTaker>(
                qualifier = named("media_taker_image"),
                definition = MediaTakerDefinitions(7),
            )
            module.single<MediaTaker>(
                qualifier = named("media_taker_video"),
                definition = VideoDefinitions(7),
            )
            module.single<AppPreference>(definition = PreferenceDefinitions(8))
            Unit
        }

        8 -> {
            val module = p1 as Module
            module.scope<AlbeRaDialogFragment> {
                scoped<EffectHandler<*, *>>(definition = EditorFactories(3)) binds
                    arrayOf(CommonDataEventDispatcher::class, EffectHandler::class)
                scoped<AlbeRaStore>(definition = ChallengeFactories(3))
                // The binder is a factory, so each request gets a new one, while the store and
                // handler above are shared within the dialog scope.
                factory<PublishStoreEventBinder>(definition = MediaDefinitions(9))
            }
            Unit
        }

        else -> throw IllegalArgumentException("kind $type")
    }
}
