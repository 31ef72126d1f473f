/*
 * Implements many different one-argument lambdas in one class: the constructor's caseIndex picks
 * which body invoke runs, and that choice never changes for the instance. Most branches take a
 * Koin Module and register definitions in it, either as app-wide singletons or inside the scope of
 * one screen type. Two branches take an immutable screen state and return a copy with one field
 * changed. The other branches cast their argument, then return Unit or a fixed serializer object.
 * The argument must match the type the chosen branch casts to, or the cast throws
 * ClassCastException before anything is registered or copied.
 */
package app.alerts

import analytics.events.EventBuilder
import androidx.recyclerview.widget.RecyclerView
import emailauth.RequestAuthorizationByEmailUseCase
import app.bto.banner.BtoBannerCloseHandler
import app.bto.banner.BtoBannerEventHandler
import app.bto.banner.InitializeScreenSideEffect as BannerInitializeScreenSideEffect
import app.bto.banner.LoadingFailedSideEffect
import app.bto.analytics.BtoViewTrack
import medialist.ChallengeMediaAdapter
import challenge.media.ui.ChallengeMediaListFragment
import challenge.media.ui.ChallengeMediaListViewModel
import challenge.videolist.ChallengeStageMapper
import challenge.videolist.ChallengeVideoListViewModel
import app.alerts.AlertDependencyFactory as DependencyFactory
import app.alerts.AlertModuleDefinitions as ModuleDefinitions
import app.di.ScopedDefinitions
import app.alerts.AlertServiceDefinitions as ServiceDefinitions
import app.di.StoreDefinitions
import app.di.ViewModelDefinitions
import app.di.factories.DefinitionFactory
import app.di.factories.EffectDefinitionFactory
import app.di.factories.FileDefinitionFactory
import app.di.factories.HandlerDefinitionFactory
import app.di.factories.ScopedDefinitionFactory
import app.di3.ServiceDefinitionFactory
import app.di.factories.SingleDefinitionFactory
import app.di.factories.StateDefinitionFactory
import app.di.providers.ProviderDefinitions
import app.profile.sideeffects.InitializeScreenSideEffect
import app.reducers.ReducerFactory
import app.repository.api.ApiService
import app.state.StateHolderFactory
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.support.di.registerSupportModule
import auth.email.AuthEmailState
import auth.email.AuthEmailTrackingInfo
import auth.email.effect.EmailTrackAndDispatchEffect
import auth.email.effect.EmailTrackEffect
import auth.email.effect.LoginSideEffect
import auth.email.effect.SubmitStateEffect
import bto.view.usecase.GetSuitableBannerUseCase
import bto.view.usecase.ViewBtoBannerUseCase
import comments.data.serializers.MentionSubjectSerializer
import app.mvi.EffectHandler
import app.mvi.StateHolder
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import profile.otheruser.OtherUserState
import sources.ValueFetcher
import app.mvi.BaseStore
import timer.TimedLoop
import timer.ValueHolder
import java.io.File
import udf.composite.ActionDispatcher
import us.calrivo.app.bto.view.BtoViewFragment
import us.calrivo.app.manage.account.ManageAccountFragment
import us.calrivo.auth.email.ui.login.AuthEmailScreen
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.videofeed.controller.store.VideosFeedState
import view.state.StoreViewModel

/**
 * Shared body for several one-argument lambdas (Koin module blocks, tracking blocks and state
 * reducers); [caseIndex] selects which one runs.
 */
class ModuleDispatcher(
    val caseIndex: Int,
) : Function1<Any?, Any?> {
    /**
     * Callers get the result as Any?: Unit for the registration and cast-only branches, a new
     * state object for branches 6 and 8, and the serializer object for branch 5.
     */
    override fun invoke(value: Any?): Any? {
        // Every index outside 0..10, including negative ones, reaches the else branch and is
        // treated as a Module block.
        return when (caseIndex) {
            0 -> {
                // Only the cast runs, so a non-String or null argument throws and any String
                // returns Unit.
                value as String
                Unit
            }
            1 -> {
                val builder = value as EventBuilder
                // Only the "Tap" token inside the nested "TGCommunity" group is looked up, and the
                // branch then returns Unit.
                builder.tokens.nested("TGCommunity").tokenFor("Tap")
                Unit
            }
            2 -> {
                val module = value as Module
                module.single<ApiService>(definition = ModuleDefinitions(10))
                // The qualifier is needed to resolve this client; an unqualified OkHttpClient
                // lookup does not match this definition.
                module.single<OkHttpClient>(named("ApiSettingsOkHttpClient"), definition = ServiceDefinitions(11))
                Unit
            }
            3 -> {
                val module = value as Module
                module.single<RequestAuthorizationByEmailUseCase>(definition = ProviderDefinitions(9))
                module.single<ValueFetcher>(definition = SingleDefinitionFactory(11))
                // Everything declared in this block exists once per AuthEmailScreen scope instance
                // and cannot be resolved outside such a scope.
                module.scope<AuthEmailScreen> {
                    scoped<AuthEmailState>(definition = ScopedDefinitionFactory(9))
                    // With binds, the one scoped holder also resolves as StateHolder and as
                    // ObservableState, so the components that ask for either type share the same
                    // state object.
                    scoped<StateHolder<*>>(definition = StateDefinitionFactory(13)) binds
                        arrayOf(StateHolder::class, ObservableState::class)
                    scoped<Function2<*, *, *>>(definition = HandlerDefinitionFactory(11))
                    scoped<ActionDispatcher<*, *>>(definition = EffectDefinitionFactory(13))
                    // The event channel is also exposed as EffectHandler, so one instance serves
                    // both lookups within the scope.
                    scoped<EventChannel<*>>(definition = ModuleDefinitions(11)) bind EffectHandler::class
                    scoped<SubmitStateEffect>(definition = ServiceDefinitions(12))
                    scoped<LoginSideEffect>(definition = DependencyFactory(10))
                    scoped<EmailTrackAndDispatchEffect>(definition = ScopedDefinitions(10))
                    scoped<EmailTrackEffect>(definition = ViewModelDefinitions(12))
                    scoped<AuthEmailTrackingInfo>(definition = DefinitionFactory(10))
                    scoped<JetpackStatefulStore<*, *, *>>(definition = ServiceDefinitionFactory(12))
                    // This scope's own builder is passed along with the RequestCodeByEmail source,
                    // after all the scoped definitions above have been declared.
                    registerSupportModule(this, SupportScreenSource.RequestCodeByEmail)
                }
                Unit
            }
            4 -> {
                val module = value as Module
                // All eight directory holders share the type ValueHolder<File>, and Koin keys on
                // the erased class, so each needs its own named qualifier to be resolved
                // separately. Reusing a name here would make two definitions compete for the same
                // key.
                module.single<ValueHolder<File>>(named("editorOverlayStateFile"), definition = DefinitionFactory(11))
                module.single<ValueHolder<File>>(named("boxImagesDir"), definition = ServiceDefinitionFactory(13))
                module.single<ValueHolder<File>>(named("simpleVideosDir"), definition = SingleDefinitionFactory(12))
                module.single<ValueHolder<File>>(named("cacheDir"), definition = ScopedDefinitionFactory(10))
                module.single<ValueHolder<File>>(named("filesDir"), definition = StateDefinitionFactory(14))
                module.single<ValueHolder<File>>(named("mediaCacheDir"), definition = HandlerDefinitionFactory(12))
                module.single<ValueHolder<File>>(named("logsDir"), definition = EffectDefinitionFactory(14))
                module.single<ValueHolder<File>>(named("tempMediaDir"), definition = FileDefinitionFactory(12))
                Unit
            }
            5 -> {
                // The cast is to a nullable String, so null is accepted, and the serializer object
                // comes back whatever the input was.
                value as String?
                MentionSubjectSerializer
            }
            6 -> {
                val state = value as OtherUserState
                // The incoming state is not modified; only followingButtonState differs in the
                // returned copy, set to ACTIVE.
                state.copy(followingButtonState = ButtonState.ACTIVE)
            }
            7 -> {
                value as String
                Unit
            }
            8 -> {
                val state = value as VideosFeedState
                // As in branch 6, the copy changes only videoStateError, here to
                // BlockedByModerator, and leaves all other fields as they were.
                state.copy(videoStateError = VideosFeedState.VideoStateError.BlockedByModerator)
            }
            9 -> {
                val module = value as Module
                // These definitions live inside the BtoViewFragment scope.
                module.scope<BtoViewFragment> {
                    // Because this is a factory, each lookup builds a new StoreViewModel, while
                    // the scoped entries below give one instance per scope.
                    factory<StoreViewModel>(definition = ViewModelDefinitions(22))
                    scoped<GetSuitableBannerUseCase>(definition = StateDefinitionFactory(27))
                    scoped<ViewBtoBannerUseCase>(definition = HandlerDefinitionFactory(28))
                    scoped<Function2<*, *, *>>(definition = ReducerFactory(4))
                    // A single holder instance answers both StateHolder and ObservableState
                    // lookups within the fragment's scope.
                    scoped<StateHolder<*>>(definition = StateHolderFactory(0)) binds
                        arrayOf(StateHolder::class, ObservableState::class)
                    scoped<ActionDispatcher<*, *>>(definition = ModuleDefinitions(21))
                    scoped<TimedLoop>(definition = ServiceDefinitions(25))
                    scoped<BtoBannerCloseHandler>(definition = DependencyFactory(21))
                    scoped<BtoBannerEventHandler>(definition = ScopedDefinitions(22))
                    scoped<LoadingFailedSideEffect>(definition = StoreDefinitions(17))
                    scoped<BannerInitializeScreenSideEffect>(definition = DefinitionFactory(22))
                    // The channel is also resolvable as EffectHandler, giving one shared instance
                    // for both types in this scope.
                    scoped<EventChannel<*>>(definition = ServiceDefinitionFactory(27)) bind EffectHandler::class
                    scoped<BtoViewTrack>(definition = SingleDefinitionFactory(27))
                    scoped<JetpackStatefulStore<*, *, *>>(definition = ScopedDefinitionFactory(26))
                }
                Unit
            }
            10 -> {
                val module = value as Module
                // This set of definitions is smaller than the auth-email scope's: a state holder,
                // a Function2, a dispatcher, an event channel, one side effect and the store, each
                // kept once per ManageAccountFragment scope.
                module.scope<ManageAccountFragment> {
                    // The holder is bound to both StateHolder and ObservableState so that both
                    // lookups return the same state object.
                    scoped<StateHolder<*>>(definition = ModuleDefinitions(24)) binds
                        arrayOf(StateHolder::class, ObservableState::class)
                    scoped<Function2<*, *, *>>(definition = ServiceDefinitions(28))
                    scoped<ActionDispatcher<*, *>>(definition = DependencyFactory(25))
                    scoped<EventChannel<*>>(definition = ScopedDefinitions(26)) bind EffectHandler::class
                    scoped<InitializeScreenSideEffect>(definition = StoreDefinitions(20))
                    scoped<JetpackStatefulStore<*, *, *>>(definition = ProviderDefinitions(22))
                }
                Unit
            }
            else -> {
                // Reached for caseIndex 11 and for every index not matched above.
                val module = value as Module
                module.scope<ChallengeMediaListFragment> {
                    // A plain Int is easy to clash with other definitions, so it can only be
                    // fetched with the "videosColumnCount" qualifier.
                    scoped<Int>(named("videosColumnCount"), definition = ModuleDefinitions(25))
                    scoped<ChallengeStageMapper>(definition = ServiceDefinitions(29))
                    // Declared as EffectHandler but also bound to BaseStore, so asking for either
                    // type in this scope returns the same object.
                    scoped<EffectHandler<*>>(definition = DependencyFactory(26)) binds
                        arrayOf(BaseStore::class, EffectHandler::class)
                    scoped<ChallengeMediaAdapter>(definition = ScopedDefinitions(27))
                    scoped<ChallengeVideoListViewModel>(definition = StoreDefinitions(21))
                    scoped<RecyclerView.ItemDecoration>(definition = ProviderDefinitions(23))
                    // A factory, so each lookup creates a new ChallengeMediaListViewModel, unlike
                    // the scoped entries above it.
                    factory<ChallengeMediaListViewModel>(definition = ViewModelDefinitions(25))
                }
                Unit
            }
        }
    }
}
