package app.di5

import app.deferredwork.DeferredWorker
import app.di.DependencyFactory
import app.di.ServiceDefinitions
import app.di2.DefinitionBuilders
import app.di2.FactoryDispatcher
import app.di2.InstanceProviders
import app.di2.ModuleDefinitions
import app.di2.ScopedBuilders
import app.di2.ScopedFactories
import app.di2.ScopedProviders
import app.di3.DefinitionLambda
import app.di4.DefinitionDispatcher
import app.di4.InstanceDispatcher
import app.di4.ServiceDefinition
import app.di4.ServiceDefinitionFactory
import app.feed2.FeedApi
import app.feed2.SystemVideoApi
import app.pincode.domain.GenerateKeysUseCase
import app.repository.api.RepositoryLists
import app.screens.PasswordDestination
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import auth.pincode2.AuthPinCodeState
import deletion.DeletionStatus
import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlin.collections.F_2
import kotlin.jvm.internal.M_2
import org.koin.core.definition.Kind
import pincode.sideeffect.PinCodeRepeatedSideEffect
import pincode.sideeffect.StateUpdateSideEffect
import timer.ValueHolder
import udf.composite.ActionDispatcher
import us.calrivo.app.twofa.pincode.DorsaVoCodeFragment
import us.calrivo.app.videosfeed.android.LocalVideoFeedFragment
import us.calrivo.app.videosfeed.android.VideosFeedFragment
import us.calrivo.auth.compose.twofa.password.TorviRenPasswordScreen
import us.calrivo.network.model.PagingListResponse
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.data.model.FeedContentResponse
import videos.BoxCountProvider
import videos.FeedRepository
import videos.SystemVideoRepository
import videos.VideoQualityRepository

/**
 * One Function1 serves several lambdas; the selector picks the branch and each branch casts p0 to
 * its own type, so a wrong argument type throws ClassCastException.
 */
class ModuleDefinition(private val selector: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p0: Any?): Any? {

        return when (this.selector) {
            0 -> {
                onModuleInvoke(p0 as ue.a_2)
            }

            1 -> {
                onLoadingInvoke(p0 as Unit)
            }

            2 -> {
                invoke(p0 as AuthPinCodeState)
            }

            3 -> {
                invoke(p0 as PasswordDestination)
            }

            4 -> {
                onScopeInvoke(p0 as ue.a_2)
            }

            5 -> {
                // ignores the given string
                Unit
            }

            6 -> {
                invoke(p0 as PagingListResponse<*>)
            }

            else -> {
                Ae.a_2.a(p0 as Ta.d_2)
            }

        }
    }

    /**
     * Returns an empty list of UserVideoEntity regardless of the argument.
     */
    fun onLoadingInvoke(init: Unit) = RepositoryLists.listOf<UserVideoEntity>(*arrayOf<UserVideoEntity>())

    /**
     * Maps one page of feed results; results must all be FeedContentResponse or the cast throws.
     */
    fun invoke(pagingState: PagingListResponse<*>): Any? {
        // unknown feed items are dropped before mapping to entities
        val entities = (pagingState.results as Iterable<*>).filter { it ->
            (it as FeedContentResponse) != FeedContentResponse.UnknownContentResponse
        }.map { it ->
            (it as FeedContentResponse).toEntity()
        }
        // The next cursor from the response is passed on, so paging continues from this page; an
        // empty filtered page still carries it.
        return RepositoryLists.create(
            16,
            null,
            pagingState.next,
            null,
            entities,
        )
    }

    fun invoke(state: AuthPinCodeState) = state.clearPin()
    fun invoke(destination: PasswordDestination): TorviRenPasswordScreen = TorviRenPasswordScreen(
        destination.args,
    )


    /**
     * Registers the feed singletons; each is also marked for eager creation when the module flag
     * says so.
     */
    fun onModuleInvoke(module: ue.a_2): Unit {

        val definition = DefinitionLambda(2)
        val singleFactory =
            se.f_2(
                re.a_2(
                    xe.b_2.e,
                    M_2.a.b(SystemVideoApi::class.java),
                    null,
                    definition,
                    Kind.Singleton,
                    F_2.a
                )
            )
        module.a(singleFactory)
        // Read once, so every definition below follows the same eager setting.
        val createdAtStart = module.a
        if (createdAtStart) {
            module.b(singleFactory)
        }
        val singleFactory2 =
            se.f_2(
                re.a_2(
                    xe.b_2.e,
                    M_2.a.b(FeedApi::class.java),
                    null,
                    ServiceDefinitions(4),
                    Kind.Singleton,
                    F_2.a
                )
            )
        module.a(singleFactory2)
        if (createdAtStart) {
            module.b(singleFactory2)
        }
        val definitionFactory3 =
            ModuleDefinitions(3)
        val singleFactory3 =
            se.f_2(
                re.a_2(
                    xe.b_2.e,
                    M_2.a.b(SystemVideoRepository::class.java),
                    null,
                    definitionFactory3,
                    Kind.Singleton,
                    F_2.a
                )
            )
        module.a(singleFactory3)
        if (createdAtStart) {
            module.b(singleFactory3)
        }
        val definitionFactory2 =
            ServiceDefinition(2)
        val singleFactory4 =
            se.f_2(
                re.a_2(
                    xe.b_2.e,
                    M_2.a.b(FeedRepository::class.java),
                    null,
                    definitionFactory2,
                    Kind.Singleton,
                    F_2.a
                )
            )
        module.a(singleFactory4)
        if (createdAtStart) {
            module.b(singleFactory4)
        }
        val definition3 =
            DependencyFactory(5)
        val singleFactory5 =
            se.f_2(
                re.a_2(
                    xe.b_2.e,
                    M_2.a.b(VideoQualityRepository::class.java),
                    null,
                    definition3,
                    Kind.Singleton,
                    F_2.a
                )
            )
        module.a(singleFactory5)
        if (createdAtStart) {
            module.b(singleFactory5)
        }
        // Named qualifier for the ValueHolder below, so it does not clash with other ValueHolder
        // bindings.
        val qualifier = M0.l_2.d(
            module,
            "module",
            singleFactory5,
            "factory",
            "BOX_COUNT_CACHE"
        )
        val definitionFactory5 =
            DefinitionDispatcher(3)
        // Resolving ValueHolder needs the BOX_COUNT_CACHE qualifier; without it this binding is
        // not found.
        val singleFactory6 =
            se.f_2(
                re.a_2(
                    xe.b_2.e,
                    M_2.a.b(ValueHolder::class.java),
                    qualifier,
                    definitionFactory5,
                    Kind.Singleton,
                    F_2.a
                )
            )
        module.a(singleFactory6)
        if (createdAtStart) {
            module.b(singleFactory6)
        }
        val definitionFactory7 =
            FactoryDispatcher(5)
        val singleFactory7 =
            se.f_2(
                re.a_2(
                    xe.b_2.e,
                    M_2.a.b(BoxCountProvider::class.java),
                    null,
                    definitionFactory7,
                    Kind.Singleton,
                    F_2.a
                )
            )
        module.a(singleFactory7)
        if (createdAtStart) {
            module.b(singleFactory7)
        }
        // Qualifier for the DeferredWorker below; consumers must ask for HIDE_VIDEO_WORK by name.
        val qualifier2 = M0.l_2.d(
            module,
            "module",
            singleFactory7,
            "factory",
            "HIDE_VIDEO_WORK"
        )
        val definitionFactory4 =
            ServiceDefinitionFactory(4)
        val singleFactory8 =
            se.f_2(
                re.a_2(
                    xe.b_2.e,
                    M_2.a.b(DeferredWorker::class.java),
                    qualifier2,
                    definitionFactory4,
                    Kind.Singleton,
                    F_2.a
                )
            )
        module.a(singleFactory8)
        if (createdAtStart) {
            module.b(singleFactory8)
        }

        val dependencyDefinition = InstanceDispatcher(4)
        val singleFactory9 = se.f_2(
            re.a_2(
                xe.b_2.e,
                M_2.a.b(DeletionStatus::class.java),
                null,
                dependencyDefinition,
                Kind.Singleton,
                F_2.a
            )
        )
        module.a(singleFactory9)
        if (createdAtStart) {
            module.b(singleFactory9)
        }

        // Scopes keyed by fragment class; definitions in them live as long as the fragment's
        // scope.
        val videosFeedId = we.d_2(M_2.a.b(VideosFeedFragment::class.java))
        ScreenState.declareScope(ze.b_2(videosFeedId, module))
        val scopes = module.e
        // Adding to module.e records the scope so it can be resolved later.
        scopes.add(videosFeedId)

        val qualifierVideoFeed = we.d_2(M_2.a.b(LocalVideoFeedFragment::class.java))
        ScreenState.declareScope(ze.b_2(qualifierVideoFeed, module))
        scopes.add(qualifierVideoFeed)


    }

    // scoped definitions of the repeat pin code screen
    fun onScopeInvoke(module: ue.a_2): Unit {
        // Every definition here is scoped to DorsaVoCodeFragment and is created once per scope
        // instance.
        val scopeQualifier = we.d_2(M_2.a.b(DorsaVoCodeFragment::class.java))

        val stateHolderFactory = P2.e_2.e(
            re.a_2(
                scopeQualifier,
                M_2.a.b(StateHolder::class.java),
                null,
                DefinitionBuilders(21),
                Kind.Scoped,
                F_2.a
            ),
            module
        )
        // The state holder is also bound as ObservableState, so both types resolve to the same
        // scoped instance.
        ze.a_2.b(
            re.c_2(module, stateHolderFactory),
            arrayOf(M_2.a.b(StateHolder::class.java), M_2.a.b(ObservableState::class.java))
        )

        val functionFactory = se.e_2(
            re.a_2(
                scopeQualifier,
                M_2.a.b(Function2::class.java),
                null,
                InstanceProviders(23),
                Kind.Scoped,
                F_2.a
            )
        )
        module.a(functionFactory)

        val actionDispatcherFactory = se.e_2(
            re.a_2(
                scopeQualifier,
                M_2.a.b(ActionDispatcher::class.java),
                null,
                ScopedProviders(28),
                Kind.Scoped,
                F_2.a
            )
        )
        module.a(actionDispatcherFactory)

        val eventChannelFactory = P2.e_2.e(
            re.a_2(
                scopeQualifier,
                M_2.a.b(EventChannel::class.java),
                null,
                ScopedFactories(26),
                Kind.Scoped,
                F_2.a
            ),
            module
        )
        // The event channel also answers requests for EffectHandler within this scope.
        ze.a_2.a(re.c_2(module, eventChannelFactory), M_2.a.b(EffectHandler::class.java))

        val generateKeysFactory = se.e_2(
            re.a_2(
                scopeQualifier,
                M_2.a.b(GenerateKeysUseCase::class.java),
                null,
                ScopedBuilders(22),
                Kind.Scoped,
                F_2.a
            )
        )
        module.a(generateKeysFactory)

        val repeatedSideEffectFactory = se.e_2(
            re.a_2(
                scopeQualifier,
                M_2.a.b(PinCodeRepeatedSideEffect::class.java),
                null,
                FactoryDispatcher(23),
                Kind.Scoped,
                F_2.a
            )
        )
        module.a(repeatedSideEffectFactory)

        val stateUpdateSideEffectFactory = se.e_2(
            re.a_2(
                scopeQualifier,
                M_2.a.b(StateUpdateSideEffect::class.java),
                null,
                ServiceDefinitionFactory(22),
                Kind.Scoped,
                F_2.a
            )
        )
        module.a(stateUpdateSideEffectFactory)

        // The store is registered through a different helper than the other definitions in this
        // scope.
        D.r_2.f(
            re.a_2(
                scopeQualifier,
                M_2.a.b(JetpackStatefulStore::class.java),
                null,
                InstanceDispatcher(23),
                Kind.Scoped,
                F_2.a
            ),
            module,
            module,
            "module",
            "factory"
        )
        // Records the pin code scope on the module, as the feed scopes are recorded.
        module.e.add(scopeQualifier)
    }


}
