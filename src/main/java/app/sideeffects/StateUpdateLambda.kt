package app.sideeffects

import android.net.Uri
import Hn.AddPhoneState
import app.appconfig.AppConfig
import app.config.ConfigDefaults
import app.di.DefinitionFactory
import app.di.DependencyFactory
import app.di.ServiceDefinition
import app.di.ServiceDefinitions
import app.di.core.BeanDefinition
import app.di.core.KoinDefinition
import app.di.factory.FactoryInstance
import app.di.factory.SingleFactory
import app.di.helper.DefinitionHelper
import app.di.qualifier.ScopeQualifier
import app.di17.DependencyModule
import app.di3.ModuleDefinition
import app.di3.ModuleDefinition2
import app.di3.ModuleDefinitionFactory
import app.di4.DefinitionProvider
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.scope2.ScopeRegistry
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.twofa.BrateNexInfo
import app.twofa.sideeffect.ChangeTwoFAStatusSideEffect
import app.twofa.sideeffect.InitializeScreenSideEffect
import app.twofa.sideeffect.OnboardingClickSideEffect
import app.values.PrimaryFallback
import kotlin.reflect.KClass
import org.koin.core.definition.Kind
import profile.otheruser.OtherUserState
import scope.registerClass
import scope.registerClasses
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
         // Same result as StateObserverSideEffect: confirm LOADING and skip DISABLED.
         0 -> (it as AddPhoneState).copy(confirmButtonState = ButtonState.LOADING, skipButtonState = ButtonState.DISABLED)
         // Registers two root-scope singletons, ConfigDefaults and AppConfig, both with no name
         // qualifier.
         1 -> (it as DependencyModule).run {
            val boundQualifier = ScopeRegistry.rootQualifier
            val rootQualifier = boundQualifier
            val highPrevious = Kind.Singleton
            val boundScope = emptyList<KClass<*>>()
            val previousQualifier = ConfigDefaults::class
            val beanDefinition = BeanDefinition(rootQualifier, previousQualifier, null, ModuleDefinition(9), highPrevious, boundScope)
            val single = SingleFactory(beanDefinition)
            val dependencyModule = this
            dependencyModule.registerFactory(single)
            // Singletons are also registered as scope definitions only when the module is the root
            // one.
            if (dependencyModule.isRoot) dependencyModule.registerScope(single)
            val beanDefinition1 = BeanDefinition(
               rootQualifier, AppConfig::class, null, ModuleDefinitionFactory(9), highPrevious, boundScope
            )
            val single2 = SingleFactory(beanDefinition1)
            dependencyModule.registerFactory(single2)
            if (dependencyModule.isRoot) dependencyModule.registerScope(single2)
            Unit
         }
         // Ignores the string, null included, and always returns PrimaryFallback.DEFAULT.
         2 -> (it as String?).let { PrimaryFallback.DEFAULT }
         // Branches 3 and 4 only cast the argument and return Unit; a wrong type or, for 3, a null
         // still throws.
         3 -> (it as String).let { Unit }
         4 -> (it as Uri).let { Unit }
         5 -> (it as OtherUserState).copy(followingButtonState = ButtonState.ACTIVE)
         // Registers a BrateNexInfo singleton at root, then the TwoFASettingsFragment-scoped
         // graph.
         6 -> (it as DependencyModule).run {
            val qualifier = ScopeRegistry.rootQualifier
            val scopedQualifier = Kind.Singleton
            val scope = emptyList<KClass<*>>()
            val type = BrateNexInfo::class
            val scopedDefinition = BeanDefinition(qualifier, type, null, ModuleDefinition(19), scopedQualifier, scope)
            val single = SingleFactory(scopedDefinition)
            val module = this
            module.registerFactory(single)
            if (module.isRoot) module.registerScope(single)
            // Definitions below live in the TwoFASettingsFragment scope
            val scopedQualifier1 = ScopeQualifier(TwoFASettingsFragment::class)
            val scopedKind = Kind.Scoped
            val def = ModuleDefinitionFactory(16)
            val secondaryTypes = StateHolder::class
            val factory = BeanDefinition(scopedQualifier1, secondaryTypes, null, def, scopedKind, scope)
            val scoped = DefinitionHelper.scoped(factory, module)
            // One scoped instance is exposed as both StateHolder and ObservableState, so both
            // lookups share the same object.
            registerClasses(KoinDefinition(module, scoped), StateHolder::class, ObservableState::class)
            val eventChannelName = BeanDefinition(scopedQualifier1, EventChannel::class, null, DefinitionProvider(19), scopedKind, scope)
            val eventChannel = DefinitionHelper.scoped(eventChannelName, module)
            // The EventChannel is reachable as EffectHandler, the type the side effects take.
            registerClass(KoinDefinition(module, eventChannel), EffectHandler::class)
            val scopedName = BeanDefinition(scopedQualifier1, IsCardsBoundUseCase::class, null, ModuleDefinition2(21), scopedKind, scope)
            // These use FactoryInstance, not scoped, so each lookup builds a new object.
            val boundFactory = FactoryInstance(scopedName)
            module.registerFactory(boundFactory)
            val boundName = BeanDefinition(scopedQualifier1, OnboardingClickSideEffect::class, null, DependencyFactory(20), scopedKind, scope)
            val bindFactory = FactoryInstance(boundName)
            module.registerFactory(bindFactory)
            val bindName = BeanDefinition(scopedQualifier1, InitializeScreenSideEffect::class, null, ServiceDefinition(24), scopedKind, scope)
            val bindingFactory = FactoryInstance(bindName)
            module.registerFactory(bindingFactory)
            val bindingName = BeanDefinition(scopedQualifier1, ChangeTwoFAStatusSideEffect::class, null, ServiceDefinitions(24), scopedKind, scope)
            val eventFactory = FactoryInstance(bindingName)
            module.registerFactory(eventFactory)
            val eventName = BeanDefinition(scopedQualifier1, JetpackStatefulStore::class, null, DefinitionFactory(23), scopedKind, scope)
            DefinitionHelper.scoped(eventName, module)
            // The qualifier is added after all definitions that use it.
            module.qualifiers.add(scopedQualifier1)
            Unit
         }
         else -> (it as VideosFeedState).copy(error = VideosFeedState.VideoStateError.OnModeration)
      }
   }
}
