@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sideeffects

import android.net.Uri
import Hn.AddPhoneState
import app.config.ConfigDefaults
import app.di.DependencyFactory
import app.di.ServiceDefinitions
import app.di4.DefinitionProvider
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import app.twofa.contract.BrateNexInfo
import app.twofa.contract.TwoFaEvent
import app.twofa.sideeffect.ChangeTwoFAStatusSideEffect
import app.twofa.sideeffect.InitializeScreenSideEffect
import app.twofa.sideeffect.OnboardingClickSideEffect
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory as FactoryInstance
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory as SingleFactory
import org.koin.core.module.Module as DependencyModule
import org.koin.core.qualifier.TypeQualifier as ScopeQualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.binds
import profile.otheruser.OtherUserState
import twofa.domain.IsCardsBoundUseCase
import us.calrivo.app.twofa.settings.TwoFASettingsFragment
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * One function object for several unrelated jobs; selector picks the branch and the argument is
 * cast to that branch's type, so a wrong pairing throws ClassCastException.
 */
class StateUpdateLambda(val selector: Int) : (Any?) -> Any? {
   override fun invoke(it: Any?): Any? {
      return when (selector) {
         // Locks the add-phone screen: confirm LOADING and skip DISABLED.
         0 -> (it as AddPhoneState).copy(confirmButtonState = ButtonState.LOADING, skipButtonState = ButtonState.DISABLED)
         // Registers the root-scope singleton ConfigDefaults with no name qualifier.
         1 -> (it as DependencyModule).run {
            val boundQualifier = ScopeRegistry.rootScopeQualifier
            val rootQualifier = boundQualifier
            val highPrevious = Kind.Singleton
            val boundScope = emptyList<KClass<*>>()
            val previousQualifier = ConfigDefaults::class
            // The lambda builds the key's class (app.di3.ModuleDefinition case 9 builds a RemoteConfigManager).
            val beanDefinition = BeanDefinition(rootQualifier, previousQualifier, null, { ConfigDefaults() }, highPrevious, boundScope)
            val single = SingleFactory(beanDefinition)
            val dependencyModule = this
            dependencyModule.indexPrimaryType(single)
            // Singletons are also registered as scope definitions only when the module is the root
            // one.
            if (dependencyModule._createdAtStart) dependencyModule.prepareForCreationAtStart(single)
            // The AppConfig single was dropped: nothing constructs this case, and AppConfig and its
            // definition (app.di3.ModuleDefinitionFactory) exist nowhere.
            Unit
         }
         // Case 2 (a String callback returning PrimaryFallback.DEFAULT) was dropped: nothing
         // constructs it and PrimaryFallback exists nowhere.
         // Branches 3 and 4 only cast the argument and return Unit; a wrong type or, for 3, a null
         // still throws.
         3 -> (it as String).let { Unit }
         4 -> (it as Uri).let { Unit }
         5 -> (it as OtherUserState).copy(followingButtonState = ButtonState.ACTIVE)
         // Registers a BrateNexInfo singleton at root, then the TwoFASettingsFragment-scoped
         // graph.
         6 -> (it as DependencyModule).run {
            val qualifier = ScopeRegistry.rootScopeQualifier
            val scopedQualifier = Kind.Singleton
            val scope = emptyList<KClass<*>>()
            val type = BrateNexInfo::class
            // The lambdas marked "key's class" build their key's class: the cases named before
            // (app.di3.ModuleDefinition 19, app.di3.ModuleDefinitionFactory 16, app.di3.ModuleDefinition2 21,
            // app.di.ServiceDefinition 24, app.di.DefinitionFactory 23) build other classes or exist nowhere.
            val scopedDefinition = BeanDefinition(qualifier, type, null, { BrateNexInfo() }, scopedQualifier, scope)
            val single = SingleFactory(scopedDefinition)
            val module = this
            module.indexPrimaryType(single)
            if (module._createdAtStart) module.prepareForCreationAtStart(single)
            // Definitions below live in the TwoFASettingsFragment scope
            val scopedQualifier1 = ScopeQualifier(TwoFASettingsFragment::class)
            val scopedKind = Kind.Scoped
            val def: org.koin.core.definition.Definition<Any> = { ObservableState(get<BrateNexInfo>()) } // key's class
            val secondaryTypes = StateHolder::class
            val factory = BeanDefinition(scopedQualifier1, secondaryTypes, null, def, scopedKind, scope)
            val scoped = ScopedInstanceFactory(factory)
            module.indexPrimaryType(scoped)
            // One scoped instance is exposed as both StateHolder and ObservableState, so both
            // lookups share the same object.
            KoinDefinition(module, scoped) binds arrayOf<KClass<*>>(StateHolder::class, ObservableState::class)
            val eventChannelName = BeanDefinition(scopedQualifier1, EventChannel::class, null, DefinitionProvider(19), scopedKind, scope)
            val eventChannel = ScopedInstanceFactory(eventChannelName)
            module.indexPrimaryType(eventChannel)
            // The EventChannel is reachable as EffectHandler, the type the side effects take.
            KoinDefinition(module, eventChannel) binds arrayOf<KClass<*>>(EffectHandler::class)
            val scopedName = BeanDefinition(scopedQualifier1, IsCardsBoundUseCase::class, null, { IsCardsBoundUseCase(get()) }, scopedKind, scope) // key's class
            // These use FactoryInstance, not scoped, so each lookup builds a new object.
            val boundFactory = FactoryInstance(scopedName)
            module.indexPrimaryType(boundFactory)
            val boundName = BeanDefinition(scopedQualifier1, OnboardingClickSideEffect::class, null, DependencyFactory(20), scopedKind, scope)
            val bindFactory = FactoryInstance(boundName)
            module.indexPrimaryType(bindFactory)
            val bindName = BeanDefinition(scopedQualifier1, InitializeScreenSideEffect::class, null,
               { InitializeScreenSideEffect(get(), get(), get(), get(), get()) }, scopedKind, scope) // key's class
            val bindingFactory = FactoryInstance(bindName)
            module.indexPrimaryType(bindingFactory)
            val bindingName = BeanDefinition(scopedQualifier1, ChangeTwoFAStatusSideEffect::class, null, ServiceDefinitions(24), scopedKind, scope)
            val eventFactory = FactoryInstance(bindingName)
            module.indexPrimaryType(eventFactory)
            // key's class: the settings store with the screen's state, channel and three side effects.
            val eventName = BeanDefinition(scopedQualifier1, JetpackStatefulStore::class, null, {
               buildStore<app.mvi.Action, BrateNexInfo, TwoFaEvent> {
                  state = get(); events = get()
                  actionQueue.addSideEffects(get<InitializeScreenSideEffect>(), get<ChangeTwoFAStatusSideEffect>(), get<OnboardingClickSideEffect>())
               }
            }, scopedKind, scope)
            module.indexPrimaryType(ScopedInstanceFactory(eventName))
            // The qualifier is added after all definitions that use it.
            module.scopes.add(scopedQualifier1)
            Unit
         }
         else -> (it as VideosFeedState).copy(videoStateError = VideosFeedState.VideoStateError.OnModeration)
      }
   }
}
