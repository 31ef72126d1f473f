@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.modules

import org.koin.core.annotation.KoinInternalApi
import app.analytics2.AnalyticsLogger
import analytics.AnalyticsTracker
import analytics.events.EventListener
import analytics.events.AnalyticsTracker as EventTracker
import analytics.events.Tracker
import analytics2.TrackHolder
import app.analytics3.AccountPolicy
import app.analytics3.CacheStore
import app.analytics3.ConfigStore
import app.analytics3.MoneyTracker
import app.analytics3.UserSettings
import app.auth3.AppDefinitionFactory
import app.di.DependencyDefinitions
import app.di.DependencyFactory
import app.di.ServiceDefinitions as FactoryDefinitions
import app.di.DefinitionFactory as InstanceDefinitions
import app.di.ModuleDefinitions
import app.di.providers.ProviderDefinitions
import app.di13.ScopedDefinitions
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory as SingleFactory
import org.koin.core.module.Module as DependencyModule
import app.di2.ServiceDefinition as BindingDefinitions
import app.di2.DefinitionFactory2
import app.di2.ChargeChallengeRepositoryImpl as DefinitionFactory3
import app.di2.DependencyDefinition
import app.di2.KoinDefinitions
import app.di3.DefinitionDispatcher
import app.di3.DefinitionFactory
import app.di3.ModuleDefinition
import app.di3.ServiceDefinition
import app.di3.ServiceDefinition2
import app.di3.ServiceDefinitionFactory
import app.di4.KoinDefinitionDispatcher
import app.di4.ServiceDefinition as ServiceBuilders
import app.di4.ServiceDefinitions
import app.di4.DefinitionDispatcher as ServiceFactories
import app.di4.ServiceDefinitionFactory as ServiceProviders
import app.media.MediaQualifierHelper
import app.api2.ApiCall
import app.api2.RequestHandler
import org.koin.core.registry.ScopeRegistry
import app.storage.api.KeyValueStore
import app.storage.api.SuspendExecutor
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import comments2.CommentUiEntity
import deeplink.DeepLinkCallback
import okhttp3.OkHttpClient
import org.koin.core.definition.Kind
import org.koin.dsl.bind
import kotlin.reflect.KClass

/**
 * A single function object whose behaviour is picked by variant: 0 maps a comment entity, any
 * other value fills a dependency module with singleton definitions.
 */
class CollapseFilter(val variant: Int) : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = when (variant) {
        // Returns a copy of the comment with likes zeroed and both editing and reacting turned
        // off (canReact follows isDeleted); the input entity is left untouched, and any item that
        // is not a CommentUiEntity fails the cast with ClassCastException.
        0 -> (item as CommentUiEntity).copy(likes = 0, isEditable = false, isDeleted = true)
        else -> {
            // Any non-zero variant assumes the item is a DependencyModule; passing anything else
            // throws ClassCastException before a single definition is registered.
            val module = item as DependencyModule
            val singletonListsHolder = DependencyFactory(19) as Definition<AppsFlyerConversionListener>
            // Every definition below shares this root scope qualifier, the Singleton kind and an
            // empty list of secondary types, so none of them can be resolved through a supertype.
            val rootQualifier = ScopeRegistry.rootScopeQualifier
            val kind = Kind.Singleton
            val emptyList = emptyList<KClass<*>>()
            // Each block that follows has the same shape: build a BeanDefinition, wrap it in a
            // SingleFactory, add it to the module, and also register it in the scope when the
            // module is root.
            val definition = AppsFlyerConversionListener::class
            val beanDefinition = BeanDefinition<AppsFlyerConversionListener>(
                scopeQualifier = rootQualifier,
                primaryType = definition,
                qualifier = null,
                definition = singletonListsHolder,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory = SingleFactory<AppsFlyerConversionListener>(beanDefinition)
            // Registration happens before the root check on purpose, so a non-root module still
            // holds every factory while only a root module also exposes it through its scope.
            module.indexPrimaryType(singleFactory)
            // Read once and reused by every block, so all definitions in one call agree on whether
            // they reach the scope.
            val isRoot = module._createdAtStart
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory)
            }
            val singleFactoryHolder = DefinitionFactory2(27) as Definition<KeyValueStore>
            val definition2 = KeyValueStore::class
            val beanDefinition2 = BeanDefinition<KeyValueStore>(
                scopeQualifier = rootQualifier,
                primaryType = definition2,
                qualifier = null,
                definition = singleFactoryHolder,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory2 = SingleFactory<KeyValueStore>(beanDefinition2)
            module.indexPrimaryType(singleFactory2)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory2)
            }
            val singletonListsHolder1 = KoinDefinitionDispatcher(19) as Definition<AppsFlyerLib>
            val definition3 = AppsFlyerLib::class
            val beanDefinition3 = BeanDefinition<AppsFlyerLib>(
                scopeQualifier = rootQualifier,
                primaryType = definition3,
                qualifier = null,
                definition = singletonListsHolder1,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory3 = SingleFactory<AppsFlyerLib>(beanDefinition3)
            module.indexPrimaryType(singleFactory3)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory3)
            }
            // Checks the previous registration and builds the qualifier for the next definition
            val qualifier2 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory3, "factory", "CdpTrackOkHttpClient")
            val singleFactoryHolder1 = ServiceDefinition(20) as Definition<OkHttpClient>
            // Named by qualifier2 so this OkHttpClient can coexist with other unnamed OkHttpClient
            // bindings without clashing.
            val definition4 = OkHttpClient::class
            val beanDefinition4 = BeanDefinition<OkHttpClient>(
                scopeQualifier = rootQualifier,
                primaryType = definition4,
                qualifier = qualifier2,
                definition = singleFactoryHolder1,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory4 = SingleFactory<OkHttpClient>(beanDefinition4)
            module.indexPrimaryType(singleFactory4)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory4)
            }
            val singletonListsHolder2 = ServiceDefinition2(18) as Definition<SuspendExecutor>
            val definition5 = SuspendExecutor::class
            val beanDefinition5 = BeanDefinition<SuspendExecutor>(
                scopeQualifier = rootQualifier,
                primaryType = definition5,
                qualifier = null,
                definition = singletonListsHolder2,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory5 = SingleFactory<SuspendExecutor>(beanDefinition5)
            module.indexPrimaryType(singleFactory5)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory5)
            }
            // Same pattern: this name is derived after singleFactory5 is registered and is applied
            // to the AnalyticsTracker defined next, not to the SuspendExecutor.
            val qualifier3 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory5, "factory", "APPSFLYER_ANALYTICS_INITIALIZER")
            val singleFactoryHolder2 = DefinitionFactory(22) as Definition<AnalyticsTracker>
            val definition6 = AnalyticsTracker::class
            val beanDefinition6 = BeanDefinition<AnalyticsTracker>(
                scopeQualifier = rootQualifier,
                primaryType = definition6,
                qualifier = qualifier3,
                definition = singleFactoryHolder2,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory6 = SingleFactory<AnalyticsTracker>(beanDefinition6)
            module.indexPrimaryType(singleFactory6)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory6)
            }
            val singleFactoryHolder3 = ServiceDefinitionFactory<DeepLinkCallback>(18)
            val definition7 = DeepLinkCallback::class
            val beanDefinition7 = BeanDefinition<DeepLinkCallback>(
                scopeQualifier = rootQualifier,
                primaryType = definition7,
                qualifier = null,
                definition = singleFactoryHolder3,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory7 = SingleFactory<DeepLinkCallback>(beanDefinition7)
            module.indexPrimaryType(singleFactory7)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory7)
            }
            val singletonListsHolder3 = DefinitionDispatcher(18) as Definition<AnalyticsTracker>
            // A second AnalyticsTracker, this one unqualified; it is told apart from the earlier
            // one only because that one carries qualifier3.
            val definition8 = AnalyticsTracker::class
            val beanDefinition8 = BeanDefinition<AnalyticsTracker>(
                scopeQualifier = rootQualifier,
                primaryType = definition8,
                qualifier = null,
                definition = singletonListsHolder3,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory8 = SingleFactory<AnalyticsTracker>(beanDefinition8)
            module.indexPrimaryType(singleFactory8)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory8)
            }
            // The name built here belongs to the AnalyticsLogger below, even though it is computed
            // from the AnalyticsTracker factory just registered.
            val qualifier8 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory8, "factory", "APPSFLYER_ANALYTIC")
            val singleFactoryHolder4 = ModuleDefinition(15) as Definition<AnalyticsLogger>
            val definition9 = AnalyticsLogger::class
            val beanDefinition9 = BeanDefinition<AnalyticsLogger>(
                scopeQualifier = rootQualifier,
                primaryType = definition9,
                qualifier = qualifier8,
                definition = singleFactoryHolder4,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory9 = SingleFactory<AnalyticsLogger>(beanDefinition9)
            module.indexPrimaryType(singleFactory9)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory9)
            }
            val qualifier9 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory9, "factory", "LEGACY_ANALYTIC_LOGGER")
            val singletonListsHolder4 = ServiceDefinitions(18) as Definition<AnalyticsLogger>
            // AnalyticsLogger is bound three times: under qualifier8, under qualifier9 and,
            // further down, with no qualifier; each qualifier must stay distinct or the later
            // definition collides with the earlier one.
            val definition10 = AnalyticsLogger::class
            val beanDefinition10 = BeanDefinition<AnalyticsLogger>(
                scopeQualifier = rootQualifier,
                primaryType = definition10,
                qualifier = qualifier9,
                definition = singletonListsHolder4,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory10 = SingleFactory<AnalyticsLogger>(beanDefinition10)
            module.indexPrimaryType(singleFactory10)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory10)
            }
            val qualifier10 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory10, "factory", "FIREBASE_ANALYTIC_USER_ID")
            val definition11 = ScopedDefinitions(23) as Definition<ApiCall>
            // ApiCall is bound four times in a row, three under separate qualifiers and one
            // unqualified, so each qualifier string must stay unique among them.
            val definition12 = ApiCall::class
            val beanDefinition11 = BeanDefinition<ApiCall>(
                scopeQualifier = rootQualifier,
                primaryType = definition12,
                qualifier = qualifier10,
                definition = definition11,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory11 = SingleFactory<ApiCall>(beanDefinition11)
            module.indexPrimaryType(singleFactory11)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory11)
            }
            val qualifier11 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory11, "factory", "APPSFLYER_ANALYTIC_USER_ID")
            val definition14 = FactoryDefinitions(23) as Definition<ApiCall>
            val definition15 = ApiCall::class
            val beanDefinition12 = BeanDefinition<ApiCall>(
                scopeQualifier = rootQualifier,
                primaryType = definition15,
                qualifier = qualifier11,
                definition = definition14,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory12 = SingleFactory<ApiCall>(beanDefinition12)
            module.indexPrimaryType(singleFactory12)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory12)
            }
            val qualifier12 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory12, "factory", "ANALYTIC_USER_ID_LOGGER")
            val definition17 = InstanceDefinitions(22) as Definition<ApiCall>
            val definition18 = ApiCall::class
            val beanDefinition13 = BeanDefinition<ApiCall>(
                scopeQualifier = rootQualifier,
                primaryType = definition18,
                qualifier = qualifier12,
                definition = definition17,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory13 = SingleFactory<ApiCall>(beanDefinition13)
            module.indexPrimaryType(singleFactory13)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory13)
            }
            val singleFactoryHolder6 = ModuleDefinitions(24) as Definition<ApiCall>
            // The unqualified ApiCall binding; lookups that give no name resolve to this one.
            val definition19 = ApiCall::class
            val beanDefinition14 = BeanDefinition<ApiCall>(
                scopeQualifier = rootQualifier,
                primaryType = definition19,
                qualifier = null,
                definition = singleFactoryHolder6,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory14 = SingleFactory<ApiCall>(beanDefinition14)
            module.indexPrimaryType(singleFactory14)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory14)
            }
            val singleFactoryHolder7 = ProviderDefinitions<AnalyticsLogger>(26)
            val definition20 = AnalyticsLogger::class
            val beanDefinition15 = BeanDefinition<AnalyticsLogger>(
                scopeQualifier = rootQualifier,
                primaryType = definition20,
                qualifier = null,
                definition = singleFactoryHolder7,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory15 = SingleFactory<AnalyticsLogger>(beanDefinition15)
            module.indexPrimaryType(singleFactory15)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory15)
            }
            // The holders are created with small integer arguments that each select which instance
            // their factory builds; the number is passed through unchanged, so it must match the
            // holder it is given to.
            val definition21 = AppDefinitionFactory(1) as Definition<RequestHandler>
            val definition22 = RequestHandler::class
            val beanDefinition16 = BeanDefinition<RequestHandler>(
                scopeQualifier = rootQualifier,
                primaryType = definition22,
                qualifier = null,
                definition = definition21,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory16 = SingleFactory<RequestHandler>(beanDefinition16)
            module.indexPrimaryType(singleFactory16)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory16)
            }
            // Qualifier for the first EventListener below; the second EventListener gets a
            // different name built right after it.
            val qualifier17 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory16, "factory", "DSL_FIREBASE_TRACKER")
            val singletonListsHolder5 = DependencyDefinitions(28) as Definition<EventListener>
            val definition23 = EventListener::class
            val beanDefinition17 = BeanDefinition<EventListener>(
                scopeQualifier = rootQualifier,
                primaryType = definition23,
                qualifier = qualifier17,
                definition = singletonListsHolder5,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory17 = SingleFactory<EventListener>(beanDefinition17)
            module.indexPrimaryType(singleFactory17)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory17)
            }
            val qualifier18 = MediaQualifierHelper.namedQualifier(module, "module", singleFactory17, "factory", "DSL_LOGGER_TRACKER")
            val singletonListsHolder6 = KoinDefinitions(22) as Definition<EventListener>
            val definition24 = EventListener::class
            val beanDefinition18 = BeanDefinition<EventListener>(
                scopeQualifier = rootQualifier,
                primaryType = definition24,
                qualifier = qualifier18,
                definition = singletonListsHolder6,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory18 = SingleFactory<EventListener>(beanDefinition18)
            module.indexPrimaryType(singleFactory18)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory18)
            }
            val definition26 = DependencyDefinition(24) as Definition<EventTracker>
            val definition27 = EventTracker::class
            val beanDefinition19 = BeanDefinition<EventTracker>(
                scopeQualifier = rootQualifier,
                primaryType = definition27,
                qualifier = null,
                definition = definition26,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory19 = SingleFactory<EventTracker>(beanDefinition19)
            module.indexPrimaryType(singleFactory19)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory19)
            }
            // Wraps the EventTracker factory together with its module so that registerClass can
            // also bind it to Tracker, letting it be resolved by either type.
            val instanceFactory = KoinDefinition(module, singleFactory19)
            // This binding is added only for EventTracker; no other definition in this list gets
            // an extra type.
            instanceFactory bind Tracker::class
            val singleFactoryHolder8 = DependencyDefinition(3) as Definition<TrackHolder>
            val definition28 = TrackHolder::class
            val beanDefinition20 = BeanDefinition<TrackHolder>(
                scopeQualifier = rootQualifier,
                primaryType = definition28,
                qualifier = null,
                definition = singleFactoryHolder8,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory20 = SingleFactory<TrackHolder>(beanDefinition20)
            module.indexPrimaryType(singleFactory20)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory20)
            }
            val singleFactoryHolder9 = DefinitionFactory3(23) as Definition<MoneyTracker>
            val definition29 = MoneyTracker::class
            val beanDefinition21 = BeanDefinition<MoneyTracker>(
                scopeQualifier = rootQualifier,
                primaryType = definition29,
                qualifier = null,
                definition = singleFactoryHolder9,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory21 = SingleFactory<MoneyTracker>(beanDefinition21)
            module.indexPrimaryType(singleFactory21)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory21)
            }
            val definition30 = BindingDefinitions(25) as Definition<UserSettings>
            val definition31 = UserSettings::class
            val beanDefinition22 = BeanDefinition<UserSettings>(
                scopeQualifier = rootQualifier,
                primaryType = definition31,
                qualifier = null,
                definition = definition30,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory22 = SingleFactory<UserSettings>(beanDefinition22)
            module.indexPrimaryType(singleFactory22)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory22)
            }
            val singleFactoryHolder10 = ServiceProviders(24) as Definition<ConfigStore>
            val definition33 = ConfigStore::class
            val beanDefinition23 = BeanDefinition<ConfigStore>(
                scopeQualifier = rootQualifier,
                primaryType = definition33,
                qualifier = null,
                definition = singleFactoryHolder10,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory23 = SingleFactory<ConfigStore>(beanDefinition23)
            module.indexPrimaryType(singleFactory23)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory23)
            }
            val singleFactoryHolder11 = ServiceFactories(25) as Definition<AccountPolicy>
            val definition35 = AccountPolicy::class
            val beanDefinition24 = BeanDefinition<AccountPolicy>(
                scopeQualifier = rootQualifier,
                primaryType = definition35,
                qualifier = null,
                definition = singleFactoryHolder11,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory24 = SingleFactory<AccountPolicy>(beanDefinition24)
            module.indexPrimaryType(singleFactory24)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory24)
            }
            val definition37 = ServiceBuilders(19) as Definition<CacheStore>
            val definition38 = CacheStore::class
            val beanDefinition25 = BeanDefinition<CacheStore>(
                scopeQualifier = rootQualifier,
                primaryType = definition38,
                qualifier = null,
                definition = definition37,
                kind = kind,
                secondaryTypes = emptyList
            )
            val singleFactory25 = SingleFactory<CacheStore>(beanDefinition25)
            module.indexPrimaryType(singleFactory25)
            if (isRoot) {
                module.prepareForCreationAtStart(singleFactory25)
            }
            // The module is changed in place and the function returns Unit rather than the module.
            Unit
        }
    }
}
