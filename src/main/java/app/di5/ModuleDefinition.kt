/*
 * Routes a single-argument call to one of several jobs chosen by the selector given at
 * construction. Selector 0 fills a Koin module with root-scope singletons and two fragment scopes,
 * and selector 4 fills one with the scoped graph of the repeat pin code screen. The other
 * selectors map a feed page to a repository list, build an empty video list, clear a pin state or
 * build a password screen. Each registration wraps a BeanDefinition in an instance factory and
 * indexes it under its primary type. Scope qualifiers are added to module.scopes after their
 * definitions.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.di5

import us.calrivo.app.localvideosfeed.android.localVideoFeedScope
import org.koin.core.module.Module
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.registry.ScopeRegistry
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.ScopeDSL
import registrars.ScopedRegistrations
import org.koin.dsl.binds
import org.koin.core.qualifier.named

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
import app.search.query.DeletionStatus
import app.mvi.EffectHandler
import app.mvi.StateHolder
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
import repository.BoxCountProvider
import repository.FeedRepository
import videos.SystemVideoRepository
import videos.VideoQualityRepository

/**
 * One instance always does the same job. The argument passed to invoke must have the type its
 * selector casts to, or the cast throws ClassCastException.
 */
class ModuleDefinition(private val selector: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p0: Any?): Any? {

        // Cases 2, 3 and 6 cast first, so the call resolves to the typed invoke overloads below
        // rather than recursing into this Any? version.
        return when (this.selector) {
            0 -> {
                onModuleInvoke(p0 as Module)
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
                onScopeInvoke(p0 as Module)
            }

            5 -> {
                // ignores the given string
                Unit
            }

            6 -> {
                invoke(p0 as PagingListResponse<*>)
            }

            // The obfuscated Ae.a_2/Ta.d_2 case (built by no caller; classes that exist nowhere) was dropped.
            else -> throw IllegalArgumentException("unknown kind $selector")

        }
    }

    /**
     * Selector 1 returns an empty UserVideoEntity list built from an empty spread array; the Unit
     * argument is not read.
     */
    fun onLoadingInvoke(init: Unit) = RepositoryLists.listOf<UserVideoEntity>(*arrayOf<UserVideoEntity>())

    /**
     * Selector 6 casts every item to FeedContentResponse and keeps the page order. For example,
     * items [A, Unknown, B] become entities [A', B']. Any item of another type makes the cast
     * throw.
     */
    fun invoke(pagingState: PagingListResponse<*>): Any? {
        // unknown feed items are dropped before mapping to entities
        val entities = (pagingState.items as Iterable<*>).filter { it ->
            (it as FeedContentResponse) != FeedContentResponse.UnknownContentResponse
        }.map { it ->
            (it as FeedContentResponse).toEntity()
        }
        // Only the response cursor and the mapped entities are passed on; the first and third
        // arguments are always null.
        return RepositoryLists.create(
            null,
            pagingState.cursor,
            null,
            entities,
        )
    }

    /**
     * Selector 2 returns whatever clearPin on the given state returns.
     */
    fun invoke(state: AuthPinCodeState) = state.clearPin()
    /**
     * Selector 3 builds a new screen from the destination's args on every call.
     */
    fun invoke(destination: PasswordDestination): TorviRenPasswordScreen = TorviRenPasswordScreen(
        destination.args,
    )


    /**
     * Selector 0 registers nine singletons in the root scope. Each block makes the same three
     * moves: wrap the definition in a SingleInstanceFactory, index it by type, and queue it for
     * eager creation when the module asks for that. It then declares the two feed fragment scopes.
     */
    fun onModuleInvoke(module: Module): Unit {

        val definition = DefinitionLambda(2)
        val singleFactory =
            SingleInstanceFactory(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    SystemVideoApi::class,
                    null,
                    definition,
                    Kind.Singleton,
                    emptyList()
                )
            )
        // The index key combines the class, the qualifier (null here) and the root scope
        // qualifier, so an unqualified get of SystemVideoApi finds this factory.
        module.indexPrimaryType(singleFactory)
        // Read once and reused for all nine singletons below; with the flag off, each singleton is
        // built lazily on its first get.
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory)
        }
        val singleFactory2 =
            SingleInstanceFactory(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    FeedApi::class,
                    null,
                    ServiceDefinitions(4),
                    Kind.Singleton,
                    emptyList()
                )
            )
        module.indexPrimaryType(singleFactory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory2)
        }
        val definitionFactory3 =
            ModuleDefinitions(3)
        val singleFactory3 =
            SingleInstanceFactory(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    SystemVideoRepository::class,
                    null,
                    definitionFactory3,
                    Kind.Singleton,
                    emptyList()
                )
            )
        module.indexPrimaryType(singleFactory3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory3)
        }
        val definitionFactory2 =
            ServiceDefinition(2)
        val singleFactory4 =
            SingleInstanceFactory(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    FeedRepository::class,
                    null,
                    definitionFactory2,
                    Kind.Singleton,
                    emptyList()
                )
            )
        module.indexPrimaryType(singleFactory4)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory4)
        }
        val definition3 =
            DependencyFactory(5)
        val singleFactory5 =
            SingleInstanceFactory(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    VideoQualityRepository::class,
                    null,
                    definition3,
                    Kind.Singleton,
                    emptyList()
                )
            )
        module.indexPrimaryType(singleFactory5)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory5)
        }
        // ValueHolder is registered under this name, so only a get that passes
        // named("BOX_COUNT_CACHE") matches it; an unqualified lookup of ValueHolder does not.
        val qualifier = named("BOX_COUNT_CACHE")
        val definitionFactory5 =
            DefinitionDispatcher(3)
        val singleFactory6 =
            SingleInstanceFactory(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    ValueHolder::class,
                    qualifier,
                    definitionFactory5,
                    Kind.Singleton,
                    emptyList()
                )
            )
        module.indexPrimaryType(singleFactory6)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory6)
        }
        val definitionFactory7 =
            FactoryDispatcher(5)
        val singleFactory7 =
            SingleInstanceFactory(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    BoxCountProvider::class,
                    null,
                    definitionFactory7,
                    Kind.Singleton,
                    emptyList()
                )
            )
        module.indexPrimaryType(singleFactory7)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory7)
        }
        // DeferredWorker resolves only with named("HIDE_VIDEO_WORK"), because the qualifier
        // becomes part of its index key.
        val qualifier2 = named("HIDE_VIDEO_WORK")
        val definitionFactory4 =
            ServiceDefinitionFactory(4)
        val singleFactory8 =
            SingleInstanceFactory(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    DeferredWorker::class,
                    qualifier2,
                    definitionFactory4,
                    Kind.Singleton,
                    emptyList()
                )
            )
        module.indexPrimaryType(singleFactory8)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory8)
        }

        val dependencyDefinition = InstanceDispatcher(4)
        val singleFactory9 = SingleInstanceFactory(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                DeletionStatus::class,
                null,
                dependencyDefinition,
                Kind.Singleton,
                emptyList()
            )
        )
        module.indexPrimaryType(singleFactory9)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleFactory9)
        }

        // Keying the scope by the fragment class means its scoped definitions resolve only inside
        // a scope created with this type qualifier.
        val videosFeedId = TypeQualifier(VideosFeedFragment::class)
        // The ScopeDSL writes its definitions straight into this module under videosFeedId.
        ScopeDSL(videosFeedId, module).videosFeedScope()
        val scopes = module.scopes
        // Adding to module.scopes records the scope so it can be resolved later.
        scopes.add(videosFeedId)

        // The local feed's scope: the same definitions, with the feed its navigation argument names.
        val qualifierVideoFeed = TypeQualifier(LocalVideoFeedFragment::class)
        // Shares the same module.scopes set as the videos feed scope above, so both fragment
        // qualifiers end up recorded.
        ScopeDSL(qualifierVideoFeed, module).localVideoFeedScope()
        scopes.add(qualifierVideoFeed)


    }

    // scoped definitions of the repeat pin code screen
    fun onScopeInvoke(module: Module): Unit {
        // Every definition here is scoped to DorsaVoCodeFragment and is created once per scope
        // instance.
        val scopeQualifier = TypeQualifier(DorsaVoCodeFragment::class)

        // The StateHolder definition is made through ScopedFactories.create with the module, and
        // its result is then given extra bound types.
        val stateHolderFactory = registration.ScopedFactories.create(
            BeanDefinition(
                scopeQualifier,
                StateHolder::class,
                null,
                DefinitionBuilders(21),
                Kind.Scoped,
                emptyList()
            ),
            module
        )
        // binds adds ObservableState as a secondary type, so a get of either StateHolder or
        // ObservableState in this scope returns the same scoped instance.
        KoinDefinition(module, stateHolderFactory) binds
            arrayOf(StateHolder::class, ObservableState::class)

        // Registered by the raw Function2 class: type arguments are erased, so any unqualified
        // Function2 lookup in this scope gets this instance.
        val functionFactory = ScopedInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                Function2::class,
                null,
                InstanceProviders(23),
                Kind.Scoped,
                emptyList()
            )
        )
        // Scoped factories are never queued for creation at start. Each is built on its first get
        // within a live scope, so the order of these registrations does not change resolution.
        module.indexPrimaryType(functionFactory)

        val actionDispatcherFactory = ScopedInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                ActionDispatcher::class,
                null,
                ScopedProviders(28),
                Kind.Scoped,
                emptyList()
            )
        )
        module.indexPrimaryType(actionDispatcherFactory)

        val eventChannelFactory = registration.ScopedFactories.create(
            BeanDefinition(
                scopeQualifier,
                EventChannel::class,
                null,
                ScopedFactories(26),
                Kind.Scoped,
                emptyList()
            ),
            module
        )
        // The event channel can also be requested as EffectHandler and yields the same scoped
        // instance.
        KoinDefinition(module, eventChannelFactory) binds arrayOf(EffectHandler::class)

        val generateKeysFactory = ScopedInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                GenerateKeysUseCase::class,
                null,
                ScopedBuilders(22),
                Kind.Scoped,
                emptyList()
            )
        )
        module.indexPrimaryType(generateKeysFactory)

        val repeatedSideEffectFactory = ScopedInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                PinCodeRepeatedSideEffect::class,
                null,
                FactoryDispatcher(23),
                Kind.Scoped,
                emptyList()
            )
        )
        module.indexPrimaryType(repeatedSideEffectFactory)

        val stateUpdateSideEffectFactory = ScopedInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                StateUpdateSideEffect::class,
                null,
                ServiceDefinitionFactory(22),
                Kind.Scoped,
                emptyList()
            )
        )
        module.indexPrimaryType(stateUpdateSideEffectFactory)

        ScopedRegistrations.register(
            BeanDefinition(
                scopeQualifier,
                JetpackStatefulStore::class,
                null,
                InstanceDispatcher(23),
                Kind.Scoped,
                emptyList()
            ),
            module,
            module,
            "module",
            "factory"
        )
        // All eight definitions above share this one qualifier. It is recorded only after they are
        // registered.
        module.scopes.add(scopeQualifier)
    }


}
