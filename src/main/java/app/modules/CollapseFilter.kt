/*
 * Maps one argument to a result picked by variant: variant 0 returns a collapsed copy of a comment
 * entity, and any other variant fills a Koin module with root-scope singleton definitions and
 * returns Unit. Every registration follows one sequence: a Definition goes into a BeanDefinition,
 * that into a SingleInstanceFactory, the factory is indexed in the module by type and qualifier,
 * and it is queued for eager creation when the module's created-at-start flag is set. Named
 * qualifiers come from MediaQualifierHelper, which receives the factory registered just before, so
 * the order of registrations is part of the result.
 */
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
 * Implementing Function1<Any?, Any?> lets one class be passed wherever a one-argument function is
 * expected. variant is fixed at construction: only 0 selects the comment branch, and every other
 * value, negative ones included, selects the registration branch. The file-level opt-in and
 * suppressions are what permit the Koin internal members and the unchecked generic casts used in
 * that branch.
 */
class CollapseFilter(val variant: Int) : Function1<Any?, Any?> {
    /**
     * The when has just these two branches, so the result is either the copied entity or Unit.
     * Nothing is kept between calls, so running the registration branch twice on one module
     * performs every registration again.
     */
    override fun invoke(item: Any?): Any? = when (variant) {
        // Returns a copy of the comment with likes zeroed and both editing and reacting turned
        // off (canReact follows isDeleted); the input entity is left untouched, and any item that
        // is not a CommentUiEntity fails the cast with ClassCastException.
        0 -> (item as CommentUiEntity).copy(likes = 0, isEditable = false, isDeleted = true)
        else -> {
            // The argument must be a Koin Module, and anything else, null included, throws here
            // before any definition is added. A cast that fails further down stops the sequence
            // partway, and the definitions already indexed stay in the module.
            val module = item as DependencyModule
            // Each definition lambda comes from a helper constructor and is cast to Definition<T>.
            // Because the type argument is erased, only the function shape is checked at runtime.
            // A lambda that returns the wrong type therefore goes unnoticed until its instance is
            // resolved and used.
            val appsFlyerConversionListenerDefinition = DependencyFactory(19) as Definition<AppsFlyerConversionListener>
            // Every bean here uses the root scope qualifier instead of a custom scope, so each
            // singleton lives as long as the Koin application that loads this module.
            val rootQualifier = ScopeRegistry.rootScopeQualifier
            // This one Kind applies to every bean in the branch and matches the
            // SingleInstanceFactory wrappers. Each instance is created on its first request and
            // reused after that.
            val kind = Kind.Singleton
            // One empty list serves as secondaryTypes for every bean here. No definition therefore
            // answers to a second type unless bind adds one later, as happens for EventTracker.
            val emptyList = emptyList<KClass<*>>()
            val appsFlyerConversionListenerType = AppsFlyerConversionListener::class
            // Lookup keys combine the primary type, the qualifier and the scope qualifier. Two
            // beans of the same type in the root scope therefore differ only by qualifier.
            val appsFlyerConversionListenerBeanDefinition = BeanDefinition<AppsFlyerConversionListener>(
                scopeQualifier = rootQualifier,
                primaryType = appsFlyerConversionListenerType,
                qualifier = null,
                definition = appsFlyerConversionListenerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // The factory is the object the module indexes, and when the module is eager it is
            // also the object queued for creation. It holds the single instance once that instance
            // exists.
            val appsFlyerConversionListenerFactory = SingleFactory<AppsFlyerConversionListener>(appsFlyerConversionListenerBeanDefinition)
            // Indexing stores the factory in the module's mappings under its type, qualifier and
            // scope key. Without this call, loading the module would not make the definition
            // resolvable.
            module.indexPrimaryType(appsFlyerConversionListenerFactory)
            // The flag is read once and reused for every registration below. It is the module's
            // created-at-start setting, so when true every singleton in this branch is built as
            // soon as the module loads rather than on first request.
            val isRoot = module._createdAtStart
            if (isRoot) {
                // This adds the factory to the module's eager instances. Skipping the call would
                // leave this bean lazy even when the module asks for eager creation.
                module.prepareForCreationAtStart(appsFlyerConversionListenerFactory)
            }
            // KeyValueStore, like most beans below, has no qualifier. It is therefore the default
            // binding that any unqualified KeyValueStore lookup receives.
            val keyValueStoreDefinition = DefinitionFactory2(27) as Definition<KeyValueStore>
            val keyValueStoreType = KeyValueStore::class
            val keyValueStoreBeanDefinition = BeanDefinition<KeyValueStore>(
                scopeQualifier = rootQualifier,
                primaryType = keyValueStoreType,
                qualifier = null,
                definition = keyValueStoreDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val keyValueStoreFactory = SingleFactory<KeyValueStore>(keyValueStoreBeanDefinition)
            module.indexPrimaryType(keyValueStoreFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(keyValueStoreFactory)
            }
            val appsFlyerLibDefinition = KoinDefinitionDispatcher(19) as Definition<AppsFlyerLib>
            val appsFlyerLibType = AppsFlyerLib::class
            val appsFlyerLibBeanDefinition = BeanDefinition<AppsFlyerLib>(
                scopeQualifier = rootQualifier,
                primaryType = appsFlyerLibType,
                qualifier = null,
                definition = appsFlyerLibDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // This factory is what the next namedQualifier call receives. Moving or removing the
            // AppsFlyerLib registration changes the input to that call.
            val appsFlyerLibFactory = SingleFactory<AppsFlyerLib>(appsFlyerLibBeanDefinition)
            module.indexPrimaryType(appsFlyerLibFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(appsFlyerLibFactory)
            }
            // Checks the previous registration and builds the qualifier for the next definition
            val okHttpClientQualifier = MediaQualifierHelper.namedQualifier(module, "module", appsFlyerLibFactory, "factory", "CdpTrackOkHttpClient")
            val okHttpClientDefinition = ServiceDefinition(20) as Definition<OkHttpClient>
            // Named by okHttpClientQualifier so this OkHttpClient can coexist with other unnamed OkHttpClient
            // bindings without clashing.
            val okHttpClientType = OkHttpClient::class
            val okHttpClientBeanDefinition = BeanDefinition<OkHttpClient>(
                scopeQualifier = rootQualifier,
                primaryType = okHttpClientType,
                qualifier = okHttpClientQualifier,
                definition = okHttpClientDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // Resolving this client needs the same qualifier. A plain OkHttpClient lookup does not
            // reach this singleton.
            val okHttpClientFactory = SingleFactory<OkHttpClient>(okHttpClientBeanDefinition)
            module.indexPrimaryType(okHttpClientFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(okHttpClientFactory)
            }
            // SuspendExecutor is unqualified, and its factory is the one passed into the next
            // qualifier call.
            val suspendExecutorDefinition = ServiceDefinition2(18) as Definition<SuspendExecutor>
            val suspendExecutorType = SuspendExecutor::class
            val suspendExecutorBeanDefinition = BeanDefinition<SuspendExecutor>(
                scopeQualifier = rootQualifier,
                primaryType = suspendExecutorType,
                qualifier = null,
                definition = suspendExecutorDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val suspendExecutorFactory = SingleFactory<SuspendExecutor>(suspendExecutorBeanDefinition)
            module.indexPrimaryType(suspendExecutorFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(suspendExecutorFactory)
            }
            // Same pattern: this name is derived after suspendExecutorFactory is registered and is applied
            // to the AnalyticsTracker defined next, not to the SuspendExecutor.
            val initializerAnalyticsTrackerQualifier = MediaQualifierHelper.namedQualifier(module, "module", suspendExecutorFactory, "factory", "APPSFLYER_ANALYTICS_INITIALIZER")
            val initializerAnalyticsTrackerDefinition = DefinitionFactory(22) as Definition<AnalyticsTracker>
            val initializerAnalyticsTrackerType = AnalyticsTracker::class
            val initializerAnalyticsTrackerBeanDefinition = BeanDefinition<AnalyticsTracker>(
                scopeQualifier = rootQualifier,
                primaryType = initializerAnalyticsTrackerType,
                qualifier = initializerAnalyticsTrackerQualifier,
                definition = initializerAnalyticsTrackerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // This is the first of two AnalyticsTracker singletons, and only a request carrying
            // initializerAnalyticsTrackerQualifier returns it.
            val initializerAnalyticsTrackerFactory = SingleFactory<AnalyticsTracker>(initializerAnalyticsTrackerBeanDefinition)
            module.indexPrimaryType(initializerAnalyticsTrackerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(initializerAnalyticsTrackerFactory)
            }
            // The helper here takes an explicit type argument instead of being cast, so the
            // compiler checks that it is a Definition<DeepLinkCallback>. The AnalyticsLogger
            // definition from ProviderDefinitions further down is built the same way.
            val deepLinkCallbackDefinition = ServiceDefinitionFactory<DeepLinkCallback>(18)
            val deepLinkCallbackType = DeepLinkCallback::class
            val deepLinkCallbackBeanDefinition = BeanDefinition<DeepLinkCallback>(
                scopeQualifier = rootQualifier,
                primaryType = deepLinkCallbackType,
                qualifier = null,
                definition = deepLinkCallbackDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val deepLinkCallbackFactory = SingleFactory<DeepLinkCallback>(deepLinkCallbackBeanDefinition)
            module.indexPrimaryType(deepLinkCallbackFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(deepLinkCallbackFactory)
            }
            val analyticsTrackerDefinition = DefinitionDispatcher(18) as Definition<AnalyticsTracker>
            // A second AnalyticsTracker, this one unqualified; it is told apart from the earlier
            // one only because that one carries initializerAnalyticsTrackerQualifier.
            val analyticsTrackerType = AnalyticsTracker::class
            val analyticsTrackerBeanDefinition = BeanDefinition<AnalyticsTracker>(
                scopeQualifier = rootQualifier,
                primaryType = analyticsTrackerType,
                qualifier = null,
                definition = analyticsTrackerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // An AnalyticsTracker lookup without a qualifier returns this instance, never the
            // initializer one.
            val analyticsTrackerFactory = SingleFactory<AnalyticsTracker>(analyticsTrackerBeanDefinition)
            module.indexPrimaryType(analyticsTrackerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(analyticsTrackerFactory)
            }
            // This name is built from analyticsTrackerFactory, the unqualified tracker just
            // indexed, and it is applied to the AnalyticsLogger defined next.
            val appsFlyerAnalyticsLoggerQualifier = MediaQualifierHelper.namedQualifier(module, "module", analyticsTrackerFactory, "factory", "APPSFLYER_ANALYTIC")
            val appsFlyerAnalyticsLoggerDefinition = ModuleDefinition(15) as Definition<AnalyticsLogger>
            val appsFlyerAnalyticsLoggerType = AnalyticsLogger::class
            val appsFlyerAnalyticsLoggerBeanDefinition = BeanDefinition<AnalyticsLogger>(
                scopeQualifier = rootQualifier,
                primaryType = appsFlyerAnalyticsLoggerType,
                qualifier = appsFlyerAnalyticsLoggerQualifier,
                definition = appsFlyerAnalyticsLoggerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // This logger is reachable only through appsFlyerAnalyticsLoggerQualifier. Its factory
            // becomes the input for the LEGACY_ANALYTIC_LOGGER qualifier.
            val appsFlyerAnalyticsLoggerFactory = SingleFactory<AnalyticsLogger>(appsFlyerAnalyticsLoggerBeanDefinition)
            module.indexPrimaryType(appsFlyerAnalyticsLoggerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(appsFlyerAnalyticsLoggerFactory)
            }
            val legacyAnalyticsLoggerQualifier = MediaQualifierHelper.namedQualifier(module, "module", appsFlyerAnalyticsLoggerFactory, "factory", "LEGACY_ANALYTIC_LOGGER")
            val legacyAnalyticsLoggerDefinition = ServiceDefinitions(18) as Definition<AnalyticsLogger>
            // AnalyticsLogger is bound three times: under appsFlyerAnalyticsLoggerQualifier, under legacyAnalyticsLoggerQualifier and,
            // further down, with no qualifier; each qualifier must stay distinct or the later
            // definition collides with the earlier one.
            val legacyAnalyticsLoggerType = AnalyticsLogger::class
            val legacyAnalyticsLoggerBeanDefinition = BeanDefinition<AnalyticsLogger>(
                scopeQualifier = rootQualifier,
                primaryType = legacyAnalyticsLoggerType,
                qualifier = legacyAnalyticsLoggerQualifier,
                definition = legacyAnalyticsLoggerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val legacyAnalyticsLoggerFactory = SingleFactory<AnalyticsLogger>(legacyAnalyticsLoggerBeanDefinition)
            module.indexPrimaryType(legacyAnalyticsLoggerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(legacyAnalyticsLoggerFactory)
            }
            // ApiCall gets four definitions in a row: three named ones and an unqualified one at
            // the end. Each name is built from the factory before it. For example,
            // FIREBASE_ANALYTIC_USER_ID takes legacyAnalyticsLoggerFactory,
            // APPSFLYER_ANALYTIC_USER_ID takes firebaseUserIdApiCallFactory, and
            // ANALYTIC_USER_ID_LOGGER takes appsFlyerUserIdApiCallFactory.
            val firebaseUserIdApiCallQualifier = MediaQualifierHelper.namedQualifier(module, "module", legacyAnalyticsLoggerFactory, "factory", "FIREBASE_ANALYTIC_USER_ID")
            val firebaseUserIdApiCallDefinition = ScopedDefinitions(23) as Definition<ApiCall>
            val firebaseUserIdApiCallType = ApiCall::class
            val firebaseUserIdApiCallBeanDefinition = BeanDefinition<ApiCall>(
                scopeQualifier = rootQualifier,
                primaryType = firebaseUserIdApiCallType,
                qualifier = firebaseUserIdApiCallQualifier,
                definition = firebaseUserIdApiCallDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // This is a separate singleton with its own lambda. Asking for ApiCall under this name
            // never returns one of the other three instances.
            val firebaseUserIdApiCallFactory = SingleFactory<ApiCall>(firebaseUserIdApiCallBeanDefinition)
            module.indexPrimaryType(firebaseUserIdApiCallFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(firebaseUserIdApiCallFactory)
            }
            val appsFlyerUserIdApiCallQualifier = MediaQualifierHelper.namedQualifier(module, "module", firebaseUserIdApiCallFactory, "factory", "APPSFLYER_ANALYTIC_USER_ID")
            val appsFlyerUserIdApiCallDefinition = FactoryDefinitions(23) as Definition<ApiCall>
            val appsFlyerUserIdApiCallType = ApiCall::class
            val appsFlyerUserIdApiCallBeanDefinition = BeanDefinition<ApiCall>(
                scopeQualifier = rootQualifier,
                primaryType = appsFlyerUserIdApiCallType,
                qualifier = appsFlyerUserIdApiCallQualifier,
                definition = appsFlyerUserIdApiCallDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val appsFlyerUserIdApiCallFactory = SingleFactory<ApiCall>(appsFlyerUserIdApiCallBeanDefinition)
            module.indexPrimaryType(appsFlyerUserIdApiCallFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(appsFlyerUserIdApiCallFactory)
            }
            val userIdLoggerApiCallQualifier = MediaQualifierHelper.namedQualifier(module, "module", appsFlyerUserIdApiCallFactory, "factory", "ANALYTIC_USER_ID_LOGGER")
            val userIdLoggerApiCallDefinition = InstanceDefinitions(22) as Definition<ApiCall>
            val userIdLoggerApiCallType = ApiCall::class
            val userIdLoggerApiCallBeanDefinition = BeanDefinition<ApiCall>(
                scopeQualifier = rootQualifier,
                primaryType = userIdLoggerApiCallType,
                qualifier = userIdLoggerApiCallQualifier,
                definition = userIdLoggerApiCallDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val userIdLoggerApiCallFactory = SingleFactory<ApiCall>(userIdLoggerApiCallBeanDefinition)
            module.indexPrimaryType(userIdLoggerApiCallFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(userIdLoggerApiCallFactory)
            }
            // This is the unqualified ApiCall, so a plain ApiCall request resolves here. The three
            // named ones need their qualifiers to be reached.
            val apiCallDefinition = ModuleDefinitions(24) as Definition<ApiCall>
            val apiCallType = ApiCall::class
            val apiCallBeanDefinition = BeanDefinition<ApiCall>(
                scopeQualifier = rootQualifier,
                primaryType = apiCallType,
                qualifier = null,
                definition = apiCallDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val apiCallFactory = SingleFactory<ApiCall>(apiCallBeanDefinition)
            module.indexPrimaryType(apiCallFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(apiCallFactory)
            }
            // Resolving AnalyticsLogger without a name gives this singleton. The two named loggers
            // above are separate instances built by their own lambdas.
            val analyticsLoggerDefinition = ProviderDefinitions<AnalyticsLogger>(26)
            val analyticsLoggerType = AnalyticsLogger::class
            val analyticsLoggerBeanDefinition = BeanDefinition<AnalyticsLogger>(
                scopeQualifier = rootQualifier,
                primaryType = analyticsLoggerType,
                qualifier = null,
                definition = analyticsLoggerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val analyticsLoggerFactory = SingleFactory<AnalyticsLogger>(analyticsLoggerBeanDefinition)
            module.indexPrimaryType(analyticsLoggerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(analyticsLoggerFactory)
            }
            // RequestHandler is unqualified, and its factory is the input for the
            // DSL_FIREBASE_TRACKER name built next.
            val requestHandlerDefinition = AppDefinitionFactory(1) as Definition<RequestHandler>
            val requestHandlerType = RequestHandler::class
            val requestHandlerBeanDefinition = BeanDefinition<RequestHandler>(
                scopeQualifier = rootQualifier,
                primaryType = requestHandlerType,
                qualifier = null,
                definition = requestHandlerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val requestHandlerFactory = SingleFactory<RequestHandler>(requestHandlerBeanDefinition)
            module.indexPrimaryType(requestHandlerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(requestHandlerFactory)
            }
            // This module registers EventListener only under names. An unqualified EventListener
            // request therefore finds no definition here.
            val firebaseTrackerEventListenerQualifier = MediaQualifierHelper.namedQualifier(module, "module", requestHandlerFactory, "factory", "DSL_FIREBASE_TRACKER")
            val firebaseTrackerEventListenerDefinition = DependencyDefinitions(28) as Definition<EventListener>
            val firebaseTrackerEventListenerType = EventListener::class
            val firebaseTrackerEventListenerBeanDefinition = BeanDefinition<EventListener>(
                scopeQualifier = rootQualifier,
                primaryType = firebaseTrackerEventListenerType,
                qualifier = firebaseTrackerEventListenerQualifier,
                definition = firebaseTrackerEventListenerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val firebaseTrackerEventListenerFactory = SingleFactory<EventListener>(firebaseTrackerEventListenerBeanDefinition)
            module.indexPrimaryType(firebaseTrackerEventListenerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(firebaseTrackerEventListenerFactory)
            }
            // The second EventListener name is built from firebaseTrackerEventListenerFactory, so
            // it depends on the firebase listener having been indexed first.
            val loggerTrackerEventListenerQualifier = MediaQualifierHelper.namedQualifier(module, "module", firebaseTrackerEventListenerFactory, "factory", "DSL_LOGGER_TRACKER")
            val loggerTrackerEventListenerDefinition = KoinDefinitions(22) as Definition<EventListener>
            val loggerTrackerEventListenerType = EventListener::class
            val loggerTrackerEventListenerBeanDefinition = BeanDefinition<EventListener>(
                scopeQualifier = rootQualifier,
                primaryType = loggerTrackerEventListenerType,
                qualifier = loggerTrackerEventListenerQualifier,
                definition = loggerTrackerEventListenerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val loggerTrackerEventListenerFactory = SingleFactory<EventListener>(loggerTrackerEventListenerBeanDefinition)
            module.indexPrimaryType(loggerTrackerEventListenerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(loggerTrackerEventListenerFactory)
            }
            // EventTracker is an import alias for analytics.events.AnalyticsTracker, which is a
            // different class from the analytics.AnalyticsTracker registered twice above. This
            // unqualified definition therefore does not share a key with either of those.
            val eventTrackerDefinition = DependencyDefinition(24) as Definition<EventTracker>
            val eventTrackerType = EventTracker::class
            val eventTrackerBeanDefinition = BeanDefinition<EventTracker>(
                scopeQualifier = rootQualifier,
                primaryType = eventTrackerType,
                qualifier = null,
                definition = eventTrackerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val eventTrackerFactory = SingleFactory<EventTracker>(eventTrackerBeanDefinition)
            module.indexPrimaryType(eventTrackerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(eventTrackerFactory)
            }
            // This wraps the module and the already indexed factory so that bind can act on both.
            // The factory is not indexed a second time as an EventTracker.
            val instanceFactory = KoinDefinition(module, eventTrackerFactory)
            // bind adds Tracker as a secondary type of the EventTracker singleton and indexes that
            // key as well. Requests for Tracker and for EventTracker then return the same
            // instance. The call compiles only because EventTracker is a subtype of Tracker.
            instanceFactory bind Tracker::class
            val trackHolderDefinition = DependencyDefinition(3) as Definition<TrackHolder>
            val trackHolderType = TrackHolder::class
            val trackHolderBeanDefinition = BeanDefinition<TrackHolder>(
                scopeQualifier = rootQualifier,
                primaryType = trackHolderType,
                qualifier = null,
                definition = trackHolderDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // TrackHolder is unqualified and, unlike EventTracker, has no secondary binding.
            val trackHolderFactory = SingleFactory<TrackHolder>(trackHolderBeanDefinition)
            module.indexPrimaryType(trackHolderFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(trackHolderFactory)
            }
            // DefinitionFactory3 is an import alias for app.di2.ChargeChallengeRepositoryImpl. The
            // object it constructs is cast to a MoneyTracker definition in the same way as the
            // others.
            val moneyTrackerDefinition = DefinitionFactory3(23) as Definition<MoneyTracker>
            val moneyTrackerType = MoneyTracker::class
            val moneyTrackerBeanDefinition = BeanDefinition<MoneyTracker>(
                scopeQualifier = rootQualifier,
                primaryType = moneyTrackerType,
                qualifier = null,
                definition = moneyTrackerDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val moneyTrackerFactory = SingleFactory<MoneyTracker>(moneyTrackerBeanDefinition)
            module.indexPrimaryType(moneyTrackerFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(moneyTrackerFactory)
            }
            // From here down the helper types arrive under import aliases: BindingDefinitions,
            // ServiceProviders, ServiceFactories and ServiceBuilders, pointing into app.di2 and
            // app.di4. The import list shows which class each alias names.
            val userSettingsDefinition = BindingDefinitions(25) as Definition<UserSettings>
            val userSettingsType = UserSettings::class
            val userSettingsBeanDefinition = BeanDefinition<UserSettings>(
                scopeQualifier = rootQualifier,
                primaryType = userSettingsType,
                qualifier = null,
                definition = userSettingsDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            val userSettingsFactory = SingleFactory<UserSettings>(userSettingsBeanDefinition)
            module.indexPrimaryType(userSettingsFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(userSettingsFactory)
            }
            val configStoreDefinition = ServiceProviders(24) as Definition<ConfigStore>
            val configStoreType = ConfigStore::class
            val configStoreBeanDefinition = BeanDefinition<ConfigStore>(
                scopeQualifier = rootQualifier,
                primaryType = configStoreType,
                qualifier = null,
                definition = configStoreDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // ConfigStore is unqualified, so it is the default binding that any plain ConfigStore
            // lookup receives.
            val configStoreFactory = SingleFactory<ConfigStore>(configStoreBeanDefinition)
            module.indexPrimaryType(configStoreFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(configStoreFactory)
            }
            val accountPolicyDefinition = ServiceFactories(25) as Definition<AccountPolicy>
            val accountPolicyType = AccountPolicy::class
            val accountPolicyBeanDefinition = BeanDefinition<AccountPolicy>(
                scopeQualifier = rootQualifier,
                primaryType = accountPolicyType,
                qualifier = null,
                definition = accountPolicyDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // AccountPolicy follows the same unqualified singleton pattern and is queued for eager
            // creation only when isRoot is true.
            val accountPolicyFactory = SingleFactory<AccountPolicy>(accountPolicyBeanDefinition)
            module.indexPrimaryType(accountPolicyFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(accountPolicyFactory)
            }
            val cacheStoreDefinition = ServiceBuilders(19) as Definition<CacheStore>
            val cacheStoreType = CacheStore::class
            val cacheStoreBeanDefinition = BeanDefinition<CacheStore>(
                scopeQualifier = rootQualifier,
                primaryType = cacheStoreType,
                qualifier = null,
                definition = cacheStoreDefinition,
                kind = kind,
                secondaryTypes = emptyList
            )
            // CacheStore is the last bean registered, and nothing after it reads
            // cacheStoreFactory.
            val cacheStoreFactory = SingleFactory<CacheStore>(cacheStoreBeanDefinition)
            module.indexPrimaryType(cacheStoreFactory)
            if (isRoot) {
                module.prepareForCreationAtStart(cacheStoreFactory)
            }
            // For every non-zero variant invoke returns Unit. The module passed in is the real
            // output, since it is changed in place.
            Unit
        }
    }
}
