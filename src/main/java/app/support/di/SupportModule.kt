/*
 * Registers everything the support store needs in the given Koin scope: shared state, reducer,
 * action dispatcher, tracker, use case, four side effects, an event channel and the store itself.
 * All eleven definitions are Kind.Scoped. Each is keyed by the SUPPORT_STORE qualifier, either
 * directly or as the prefix from prefixedQualifier, so the factories must rebuild the same names
 * to find one another. Each entry is built by hand: a BeanDefinition wrapped in
 * ScopedInstanceFactory, indexed on the module, then wrapped in KoinDefinition so extra types can
 * be bound. Nothing is created at registration time. The factories run when the scope resolves a
 * type.
 */
package app.support.di

import app.di4.DefinitionFactory
import app.di.DefinitionFactory2
import app.di.EventChannelDefinitionFactory
import app.di.ReducerDefinitionFactory
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.support.SupportTracker
import editprofile.ui.ActionFactory
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import support.info.GetSupportInfoByMethodUseCase
import support.sideeffect.SupportInAppEntrySideEffect
import support.sideeffect.SupportInAppExitSideEffect
import support.sideeffect.SupportMethodClickSideEffect
import support.sideeffect.SupportScreenOpenSideEffect
import udf.composite.ActionDispatcher
import us.calrivo.support.controller.SupportScreenSource
import view.state.LifecycleFactoryLambda
import kotlin.reflect.KClass

/**
 * Registers the support screen store and its scoped dependencies in [scope].
 */
@OptIn(KoinInternalApi::class)
@Suppress("UNCHECKED_CAST")
fun registerSupportModule(scope: ScopeDSL, source: SupportScreenSource) {
    // Every name below derives from this value. For example, prefixedQualifier turns
    // "SUPPORT_REDUCER" into "SUPPORT_STORE_SUPPORT_REDUCER".
    val supportStoreQualifier = named("SUPPORT_STORE")
    val module = scope.module

    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = StateHolder::class,
            qualifier = prefixedQualifier(
                name = "SUPPORT_STATE_OBSERVABLE",
                qualifier = supportStoreQualifier
            ),
            definition = SupportStateFactory(source)
        )
    ).let {
        // indexPrimaryType makes the factory findable by its primary type and qualifier.
        // KoinDefinition then lets extra types be bound to the same entry.
        module.indexPrimaryType(it)
        // Binding both types lets the store ask for ObservableState and the side effects ask for
        // StateHolder while still sharing one scoped instance.
        KoinDefinition(module, it) binds arrayOf(
            StateHolder::class,
            ObservableState::class,
        )
    }

    // The primary type is the raw Function2, so the reducer can only be told apart by its prefixed
    // qualifier.
    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = Function2::class,
            qualifier = prefixedQualifier(
                name = "SUPPORT_REDUCER",
                qualifier = supportStoreQualifier
            ),
            definition = ReducerDefinitionFactory(25)
        )
    ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }

    // SupportReducerFactory resolves the state and reducer above through the same store qualifier,
    // so those registrations must keep their prefixed names.
    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = ActionDispatcher::class,
            qualifier = prefixedQualifier(
                name = "SUPPORT_STATE_UPDATER",
                qualifier = supportStoreQualifier
            ),
            definition = SupportReducerFactory(supportStoreQualifier)
        )
    ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }

    // The screen-open and in-app exit side effects resolve this tracker under the plain store
    // qualifier.
    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = SupportTracker::class,
            qualifier = supportStoreQualifier,
            definition = DefinitionFactory2(24)
        )
    ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }

    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = GetSupportInfoByMethodUseCase::class,
            qualifier = supportStoreQualifier,
            definition = DefinitionFactory(24)
        )
    ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }

    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = SupportMethodClickSideEffect::class,
            qualifier = supportStoreQualifier,
            definition = ActionFactory(1, supportStoreQualifier)
        )
    ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }

    // Selector 0 is the only SupportHandlerFactory branch that creates a value; any other selector
    // throws.
    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = SupportInAppExitSideEffect::class,
            qualifier = supportStoreQualifier,
           definition = SupportHandlerFactory(selector=0,captured=supportStoreQualifier)
        )
    ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }

    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = SupportInAppEntrySideEffect::class,
            qualifier = supportStoreQualifier,
            definition = LifecycleFactoryLambda(1,supportStoreQualifier)
            )
        ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }

    // The factory resolves the tracker, events and state through the qualifier handed in here.
    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = SupportScreenOpenSideEffect::class,
            qualifier = supportStoreQualifier,
            definition = SupportActionFactory(supportStoreQualifier)
        )
    ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }

    // One channel per scope: the store uses it as its events, and the side effects reach it as an
    // EffectHandler.
    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = EventChannel::class,
            qualifier = prefixedQualifier(
                name = "SUPPORT_EVENT_DISPATCHER",
                qualifier = supportStoreQualifier
            ),
            definition = EventChannelDefinitionFactory(18)
        )
    ).let {
        module.indexPrimaryType(it)
        // The side-effect factories ask for EffectHandler, so this secondary binding is what they
        // resolve to.
        KoinDefinition(module, it) bind (EffectHandler::class as KClass<Any>)
    }

    // Resolving the store runs SupportBindingFactory with selector 0. Its build block pulls in the
    // state, the event channel and all four side effects registered above.
    ScopedInstanceFactory(
        BeanDefinition(
            scopeQualifier = scope.scopeQualifier,
            kind = Kind.Scoped,
            primaryType = JetpackStatefulStore::class,
            qualifier = supportStoreQualifier,
            definition = SupportBindingFactory(
                0,
                supportStoreQualifier
            )
        )
    ).let {
        module.indexPrimaryType(it)
        KoinDefinition(module, it)
    }
}

// Builds "<qualifier value>_<name>", e.g. "SUPPORT_STORE_SUPPORT_REDUCER".
fun prefixedQualifier(name:String, qualifier: Qualifier): StringQualifier = named("${qualifier.value}_$name")
