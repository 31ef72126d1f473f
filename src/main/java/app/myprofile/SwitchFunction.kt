/*
 * Builds single-argument functions whose behaviour is fixed by the arity given at construction.
 * Arity 0 casts a profile response so it can act as the mapper for the profile result processor.
 * Arities 3 and 4 produce modified copies of UI state: 3 flips a flag and 4 resets paging. Arities
 * 5 and 7 fill a passed Koin Module with scoped definitions for the DiscoverFragment and
 * HelloFragment scopes. Those definitions are built as raw BeanDefinitions and registered with
 * indexPrimaryType, which is why the file opts in to the internal Koin API.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.myprofile

import app.repository.api.RepositoryLists
import app.paging.PagingState
import auth.pincode2.AuthPinCodeState
import app.users.UsersState
import us.calrivo.network.model.user.MyProfileResponse
import app.di13.DeviceDefinitions as BannerLambdas
import app.banner.state.BannerState
import app.banner4.BannerAdapter
import banner.tabs.BannerTabsHandler
import app.di4.DefinitionFactory as BindingLambdas
import app.di4.DefinitionLambda as ComponentLambdas
import app.di4.DefinitionFactory2 as DependencyLambdas
import bindings.ModuleLambdas
import challenge.repository.impl.ChargeChallengeRepositoryImpl
import definitions.BuilderLambdas
import definitions.CreatorLambdas
import definitions.DefinitionLambdas
import di.DefinitionFactory as FactoryLambdas
import definitions.InstanceLambdas
import definitions.ProviderLambdas
import definitions.SupplierLambdas
import discover.DiscoverState
import app.discover.ui.DiscoverViewModel
import udf.composite.ActionDispatcher
import udf.composite.CompositeStore
import initializescreen.InitializeScreenSideEffect
import udfandroid.CommonDataEventDispatcher
import app.banner.handlers.BannerTabHandler
import app.banner.handlers.MoneyTrackHandler
import app.banner.handlers.SearchQueryHandler
import app.ui.hello.StoreViewModel
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import tabsdi.TabLambdas
import usecase.BannersUseCase
import us.calrivo.app.discover.view.DiscoverFragment
import us.calrivo.app.start.hello.HelloFragment

/**
 * Several single-argument lambdas in one class; [arity] selects which one [invoke] runs.
 */
class SwitchFunction(val arity: Int) : Function1<Any?, Any?> {
    /**
     * An arity other than 0, 3 or 4 throws IllegalArgumentException; a wrong input type for a
     * branch throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        // arity is immutable, so a given instance runs the same branch on every call, and only p
        // varies between calls.
        return when (this.arity) {
            0 -> {
                // The input is returned unchanged and only gains its static type.
                // UpdateSuspendLambda passes SwitchFunction(0) to processAndMap, so the processed
                // response comes out as a MyProfileResponse. A null input throws instead of
                // passing through.
                p as MyProfileResponse
            }

            3 -> {
                val pinCodeState = p as AuthPinCodeState
                // Only isCloseAuthAlertVisible changes, from true to false or from false to true,
                // and every other field is carried over. Running this branch twice restores the
                // original value.
                pinCodeState.copy(isCloseAuthAlertVisible = pinCodeState.isCloseAuthAlertVisible.not())
            }

            4 -> {
                val usersState = p as UsersState
                // Only pagingState is replaced: loading content, idle load-more, an empty list and
                // null. The result is the same however many times this branch runs on a state.
                usersState.copy(
                    pagingState = PagingState(
                        PagingState.ContentState.LoadingContent,
                        PagingState.LoadingMoreState.Idle,
                        RepositoryLists.emptyList(),
                        null
                    )
                )
            }

            // Kinds 1, 2, 6 to 9 and the fallback are built nowhere and were dropped; kind 5 (the
            // DiscoverFragment Koin module) is loaded through app/di11/ServiceHolder (app/di/MainModules.kt).
            5 -> {
                // Koin definitions of the DiscoverFragment scope
                val module = p as Module
                // Definitions are keyed by the DiscoverFragment class, so they resolve only inside
                // a scope opened for that fragment type.
                val scopeQualifier = TypeQualifier(DiscoverFragment::class)
                val scopeDsl = ScopeDSL(scopeQualifier, module)
                // BeanDefinition takes the scope, the primary type, an optional qualifier, the
                // creating lambda, the kind and an empty list of secondary types.
                // ScopedInstanceFactory creates one instance per scope instance and reuses it
                // within that scope.
                val effectHandlerFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, EffectHandler::class, null, ComponentLambdas(21), Kind.Scoped, emptyList())
                )
                // Registers the factory under its primary type and qualifier so the scope can
                // resolve it. The same pattern is repeated after every definition below.
                module.indexPrimaryType(effectHandlerFactory)
                // Adds secondary types, so requests for CommonDataEventDispatcher or EffectHandler
                // in this scope return the same scoped instance.
                KoinDefinition(module, effectHandlerFactory) binds arrayOf(CommonDataEventDispatcher::class, EffectHandler::class)
                val reducerFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, Function2::class, null, DefinitionLambdas(18), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(reducerFactory)
                val moneyTrackHandlerFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, MoneyTrackHandler::class, null, FactoryLambdas(20), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(moneyTrackHandlerFactory)
                val searchQueryHandlerFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, SearchQueryHandler::class, null, ProviderLambdas(18), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(searchQueryHandlerFactory)
                val bannerTabHandlerFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, BannerTabHandler::class, null, BuilderLambdas(18), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerTabHandlerFactory)
                val discoverStateFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, DiscoverState::class, null, CreatorLambdas(19), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(discoverStateFactory)
                val stateHolderFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, StateHolder::class, null, SupplierLambdas(23), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(stateHolderFactory)
                val actionDispatcherFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, ActionDispatcher::class, null, InstanceLambdas(22), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(actionDispatcherFactory)
                val compositeStoreFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, CompositeStore::class, null, BindingLambdas(21), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(compositeStoreFactory)
                val repositoryFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, ChargeChallengeRepositoryImpl::class, null, ModuleLambdas(24), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(repositoryFactory)
                // Consumers must request BannerState with named("BANNER_STATE"), because an
                // unqualified request does not match this definition.
                val bannerStateFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, BannerState::class, named("BANNER_STATE"), BannerLambdas(2), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerStateFactory)
                val bannerObservableFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, StateHolder::class, named("BANNER_STATE_OBSERVABLE"), DefinitionLambdas(28), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerObservableFactory)
                // Lookups of ObservableState with the BANNER_STATE_OBSERVABLE qualifier return
                // this same scoped instance.
                KoinDefinition(module, bannerObservableFactory) binds arrayOf(StateHolder::class, ObservableState::class)
                val dslScopeQualifier = scopeDsl.scopeQualifier
                val bannerReducerFactory = ScopedInstanceFactory(
                    BeanDefinition(dslScopeQualifier, Function2::class, named("BANNER_REDUCER"), FactoryLambdas(24), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerReducerFactory)
                val bannerStateUpdaterFactory = ScopedInstanceFactory(
                    BeanDefinition(dslScopeQualifier, ActionDispatcher::class, named("BANNER_STATE_UPDATER"), ProviderLambdas(22), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerStateUpdaterFactory)
                val bannerEventDispatcherFactory = ScopedInstanceFactory(
                    BeanDefinition(dslScopeQualifier, EventChannel::class, named("BANNER_EVENT_DISPATCHER"), BuilderLambdas(23), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerEventDispatcherFactory)
                KoinDefinition(module, bannerEventDispatcherFactory) binds arrayOf(EffectHandler::class)
                val bannersUseCaseFactory = ScopedInstanceFactory(
                    BeanDefinition(dslScopeQualifier, BannersUseCase::class, null, CreatorLambdas(26), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannersUseCaseFactory)
                val bannerTabsHandlerFactory = ScopedInstanceFactory(
                    BeanDefinition(dslScopeQualifier, BannerTabsHandler::class, null, TabLambdas(1), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerTabsHandlerFactory)
                val bannerStoreFactory = ScopedInstanceFactory(
                    BeanDefinition(dslScopeQualifier, JetpackStatefulStore::class, named("BANNER_STORE"), InstanceLambdas(29), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerStoreFactory)
                // Kind.Factory with FactoryInstanceFactory creates a new DiscoverViewModel on
                // every request instead of caching one per scope.
                val viewModelFactory = FactoryInstanceFactory(
                    BeanDefinition(dslScopeQualifier, DiscoverViewModel::class, null, DependencyLambdas(22), Kind.Factory, emptyList())
                )
                module.indexPrimaryType(viewModelFactory)
                // The banner list adapter that DiscoverFragment injects from this scope.
                val bannerAdapterFactory = ScopedInstanceFactory(
                    BeanDefinition(dslScopeQualifier, BannerAdapter::class, null, TabLambdas(0), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(bannerAdapterFactory)
                // Records the scope qualifier on the module so Koin declares the scope when the
                // module loads. It runs after all definitions are indexed.
                module.scopes.add(scopeQualifier)
                // The module is filled in place, so the branch returns only Unit.
                Unit
            }

            7 -> {
                // Koin definitions of the HelloFragment scope
                val module = p as Module
                // Definitions are keyed by the HelloFragment class, using the qualifier directly
                // with no ScopeDSL.
                val scopeQualifier = TypeQualifier(HelloFragment::class)
                // Each request in the scope gets a fresh StoreViewModel, while every other
                // definition in this branch is cached per scope.
                val viewModelFactory = FactoryInstanceFactory(
                    BeanDefinition(scopeQualifier, StoreViewModel::class, null, BindingLambdas(23), Kind.Factory, emptyList())
                )
                module.indexPrimaryType(viewModelFactory)
                val reducerFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, Function2::class, null, ModuleLambdas(26), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(reducerFactory)
                val stateHolderFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, StateHolder::class, null, ComponentLambdas(23), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(stateHolderFactory)
                // Lets an unqualified ObservableState request in the HelloFragment scope return
                // this StateHolder instance.
                KoinDefinition(module, stateHolderFactory) binds arrayOf(StateHolder::class, ObservableState::class)
                val actionDispatcherFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, ActionDispatcher::class, null, DependencyLambdas(24), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(actionDispatcherFactory)
                val sideEffectFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, InitializeScreenSideEffect::class, null, DefinitionLambdas(20), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(sideEffectFactory)
                val eventChannelFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, EventChannel::class, null, FactoryLambdas(21), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(eventChannelFactory)
                // Makes the event channel answer unqualified EffectHandler requests in this scope.
                KoinDefinition(module, eventChannelFactory) binds arrayOf(EffectHandler::class)
                val storeFactory = ScopedInstanceFactory(
                    BeanDefinition(scopeQualifier, JetpackStatefulStore::class, null, ProviderLambdas(19), Kind.Scoped, emptyList())
                )
                module.indexPrimaryType(storeFactory)
                // Declares the HelloFragment scope on the module after its seven definitions are
                // indexed.
                module.scopes.add(scopeQualifier)
                Unit
            }

            else -> throw IllegalArgumentException("SwitchFunction has no case $arity")
        }
    }
}
