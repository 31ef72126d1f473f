/*
 * Registers dependency definitions into a Koin module, or rewrites a PIN-code UI state, depending
 * on the integer passed to ModuleBlocks. Branches 0 and 2 fill one scope each: the MenuFragment
 * scope and the AboutDependencies scope. Their entries are mostly Kind.Scoped, and each scope's
 * qualifier is added to module.scopes at the end. Branch 4 adds 10 database-related root
 * singletons and branch 5 adds 34 use-case singletons; both follow the same pattern of indexing
 * each factory and queuing it for eager creation when the module's created-at-start flag is set.
 * Branch 6 needs no module and returns a copied AuthPinCodeState. The cast at the top of each
 * branch fixes the argument type the caller must supply.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import org.koin.core.annotation.KoinInternalApi
import about.sideeffect.DispatchEventSideEffect
import about.sideeffect.DocumentClickSideEffect
import about.sideeffect.SendLogsSideEffect
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition as DefinitionBinding
import org.koin.core.module.Module as DependencyModule
import app.di4.DefinitionFactory2
import registrars.ScopedRegistrations
import app.pincode.ContentState
import org.koin.core.registry.ScopeRegistry
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.ui.about.AboutDependencies
import app.ui.events.AboutState
import app.ui.events.ScreenTrack
import auth.pincode2.AuthPinCodeState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import registration.ScopedFactories
import org.koin.core.instance.FactoryInstanceFactory as FactoryDefinition
import org.koin.core.instance.ScopedInstanceFactory as FactoryInstance
import org.koin.core.definition.Kind
import org.koin.core.qualifier.TypeQualifier as ScopeQualifier
import org.koin.dsl.bind
import org.koin.dsl.binds
import app.auth.verification.AuthStateRepositoryHolder
import app.auth.verification.PerformSocialNetworkVerificationUseCase
import app.auth.verification.PerformVerificationUseCase
import app.auth.verification.ScryptAuthHashUseCase
import app.auth.verification.TrackerHolder
import app.cache.CacheAssistantDao
import app.database.banner.BannerWriteDao
import app.database.banner.LastViewedDao
import app.database.banner.ViewBannerDao
import app.definitions.AuthStateDefinitions
import app.di.DependencyDefinitions
import app.di.DependencyFactory
import app.di.ModuleDefinition2
import app.definitions.PaymentMethodDefinitions
import app.definitions.ServerSettingsDefinitions
import app.definitions.UserRepositoryDefinitions
import app.eula.NextStartStepUseCase
import app.factories.DefinitionDispatcher
import app.factories.DefinitionFactory
import app.di4.DefinitionLambda
import app.di4.KoinDefinitionDispatcher
import app.di4.ModuleDefinition
import app.di4.ServiceDefinition
import app.di4.ServiceDefinitionFactory
import app.di4.ServiceDefinitions
import app.menu.MenuReducer
import app.preferences.PreferenceStore
import app.providers.AuthHashDefinitions
import app.providers.OtherUserDefinitions
import app.providers.PushSettingsDefinitions
import app.providers.PushUpdaterDefinitions
import app.di3.ServiceDefinition2
import app.providers.SuspendDefinitions
import app.providers.TrackerDefinitions
import app.providers.UserVideoDefinitions
import app.redirect.db.RedirectDao
import app.repository.api.DataLoader
import usecase.GetCurrentUserIdUseCase
import usecase.GetNotificationsUseCase
import usecase.GetOtherUserUseCase
import usecase.GetServerSettingsUseCase
import usecase.IsAuthorizedUseCase
import usecase.IsCurrentUserUseCase
import usecase.PushSettingsChanger
import usecase.PushSettingsUpdater
import app.usecase.ClearUserDataUseCase
import usecase.SuspendUseCase
import usecase.UserRepositoryUseCase
import database.config.DatabaseConfig
import database.config.DatabasePassphraseProvider
import database.config.MigrationProvider
import document.DocumentLocaleUseCase
import org.koin.core.instance.SingleInstanceFactory as SingleFactory
import logout.DeleteAccountUseCase as LogoutUseCase
import menu.ActionsViewModel
import paymentmethod.usecase.DeletePaymentMethodUseCase
import paymentmethod.usecase.FetchCachingPaymentMethodUseCase
import paymentmethod.usecase.GetRegisterPaymentMethodLinkUseCase
import paymentmethod.usecase.SetPrimaryPaymentMethodUseCase
import phone.countries.GetCountriesInfoUseCase
import app.phone.effects.PhoneEventHandler
import app.phone.effects.PhoneStateReducer
import app.pin3.IsPinEnabledUseCase
import app.pin3.RemovePinUseCase
import profile2.ProfileUpdateDependencies
import profile2.UpdateBirthDateUseCase
import org.koin.core.qualifier.named
import twofa.domain.NextStepToEnableTwoFAUseCase
import twofa.domain.TwoFaStatusUseCase
import udf.composite.ActionDispatcher
import us.calrivo.app.database.calrivo.CalrivoDatabase
import us.calrivo.app.menu.MenuFragment
import uservideo.SearchUserVideosUseCase
import uservideo.UserVideoFeedUseCase
import uservideo.UserVideoObserveUseCase

// Module definitions and state updates, chosen by [variant].
class ModuleBlocks(@JvmField val variant: Int) : (Any?) -> Any? {

    /**
     * One function object serves many unrelated jobs: variant picks the branch, and o must already
     * be the type that branch casts to, or the cast throws ClassCastException. Branch 2 fills a
     * DependencyModule and returns Unit; 6 returns a changed copy of a UI state; any other variant
     * throws.
     */
    override fun invoke(o: Any?): Any? = when (variant) {
        // Builds the About scope. Koin's per-instance scopes are keyed by TypeQualifier of the
        // owner's class, so these entries resolve only inside a scope opened for an
        // AboutDependencies object. They resolve lazily, so the order of the blocks below does not
        // affect resolution.
        2 -> {
            // Any argument other than a Module fails here with ClassCastException before anything
            // is registered, so a partial registration cannot happen from a wrong type.
            val module = o as DependencyModule

            // A single qualifier value is reused for every entry and for module.scopes. If entries
            // used different qualifier instances of different classes, they would land in separate
            // scopes and fail to find each other.
            val aboutDependencies = ScopeQualifier(AboutDependencies::class)
            // indexPrimaryType stores the factory under a key made of the primary type, the
            // qualifier (empty here, since it is null) and the scope qualifier. With
            // ScopedInstanceFactory the first get inside a scope creates the AboutState and later
            // gets in that same scope return it. A second About scope gets its own instance.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        aboutDependencies,
                        AboutState::class,
                        null,
                        DefinitionFactory2(7),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // The KoinDefinition wrapper exists only so binds can add extra lookup keys for the
            // same factory. After binds, a get of ObservableState inside the About scope returns
            // the very object a get of StateHolder returns, because both keys point at one scoped
            // factory.
            DefinitionBinding(
                module,
                ScopedFactories.create(
                    BeanDefinition(
                        aboutDependencies,
                        StateHolder::class,
                        null,
                        ScreenState(6),
                        Kind.Scoped,
                        emptyList()
                    ), module
                )
            )
                .binds(
                    arrayOf(
                        StateHolder::class,
                        ObservableState::class
                    )
                )

            // ScreenTrack is scoped like the state, so all side effects in one About scope that
            // ask for it share one tracker instance.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        aboutDependencies,
                        ScreenTrack::class,
                        null,
                        EmptyBitmap(6),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // The three side-effect types are each registered under their own class only. A lookup
            // by a shared supertype would not find them, because no binds call adds such a key.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        aboutDependencies,
                        DocumentClickSideEffect::class,
                        null,
                        BottomActionListener(6),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        aboutDependencies,
                        DispatchEventSideEffect::class,
                        null,
                        HeaderBinding(6),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // SendLogsSideEffect follows the same scoped pattern. Its factory is a Function2Lambda
            // object, which must satisfy Koin's Definition signature, a function of Scope and
            // ParametersHolder.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        aboutDependencies,
                        SendLogsSideEffect::class,
                        null,
                        Function2Lambda(7),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // EventChannel is additionally indexed as EffectHandler, so code that resolves the
            // handler and code that resolves the channel in one About scope talk to the same
            // instance.
            DefinitionBinding(
                module,
                ScopedFactories.create(
                    BeanDefinition(
                        aboutDependencies,
                        EventChannel::class,
                        null,
                        CommonFeedItemElementKt(8),
                        Kind.Scoped,
                        emptyList()
                    ), module
                )
            )
                .binds(arrayOf(EffectHandler::class))

            // Unlike the blocks above, this entry is not indexed here. Indexing is left to
            // ScopedRegistrations.register, which receives the module in both module arguments. If
            // that helper changes how it stores the store, lookups of JetpackStatefulStore in this
            // scope change with it.
            ScopedRegistrations.register(
                BeanDefinition(
                    aboutDependencies,
                    JetpackStatefulStore::class,
                    null,
                    CheckedStateLambda(7),
                    Kind.Scoped,
                    emptyList()
                ),
                module, module, "module", "factory"
            )

            // Adding the qualifier to module.scopes tells Koin, when the module is loaded, that a
            // scope with this qualifier is declared. Without it the scoped entries above are
            // indexed but the scope itself is not declared by this module.
            module.scopes.add(aboutDependencies)

            // AboutDependencies itself is registered in the root scope as Kind.Factory, so each
            // lookup makes a new instance (as app.profile.ui.ViewModelFactories' aboutViewModelDefinition)
            // from outside the About scope.
            val aboutFactory = FactoryDefinition(
                BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    AboutDependencies::class,
                    null,
                    { AboutDependencies() },
                    Kind.Factory,
                    emptyList()
                )
            )
            // Indexed under the root scope qualifier, so get<AboutDependencies>() works from the
            // root without any scope open. Because the kind is Factory, two gets yield two
            // separate objects, and each one opens its own About scope with its own scoped state.
            module.indexPrimaryType(aboutFactory)
            DefinitionBinding(module, aboutFactory)
            // Every module-filling branch ends in Unit, so the caller of invoke receives Unit and
            // not the last KoinDefinition built.
            Unit
        }

        // This branch touches no module. It turns a PIN-code screen state into its error form.
        6 -> {
            // The caller must pass an AuthPinCodeState. Passing a Module here, or the state to a
            // module branch, throws ClassCastException.
            val state = o as AuthPinCodeState
            val errorState = ContentState.ErrorState
            // Two nested copy calls replace only contentState inside pinCodeState. Every other
            // field of both the outer and the inner state is carried over unchanged. For example,
            // a state whose contentState was some loading value comes back equal except that
            // contentState is ContentState.ErrorState. The object passed in is left as it was, and
            // the new one is returned.
            state.copy(
                pinCodeState = state.pinCodeState.copy(
                    contentState = errorState
                )
            )
        }

        // Builds the MenuFragment scope. Its shape matches the About branch: a channel bound as
        // EffectHandler, a state holder bound twice, reducers and handlers, and a store, all keyed
        // by one type qualifier.
        0 -> {
            val module = o as DependencyModule
            // TypeQualifier of MenuFragment, so only a scope opened for a MenuFragment instance
            // sees these entries.
            val menuScope = ScopeQualifier(MenuFragment::class)

            // The channel is indexed under EventChannel and EffectHandler. A handler resolved in
            // the menu scope is therefore the same object the channel lookup returns for that
            // fragment's scope.
            DefinitionBinding(
                module,
                ScopedFactories.create(
                    BeanDefinition(
                        menuScope,
                        EventChannel::class,
                        null,
                        ScreenState(0),
                        Kind.Scoped,
                        emptyList()
                    ), module
                )
            ).binds(arrayOf(EffectHandler::class))

            // This entry alone in the menu scope is Kind.Factory with FactoryInstanceFactory. Each
            // get inside a menu scope builds a new ActionsViewModel, while its scoped
            // dependencies, such as the MenuReducer below, stay shared within that scope.
            module.indexPrimaryType(
                FactoryDefinition(
                    BeanDefinition(
                        menuScope,
                        ActionsViewModel::class,
                        null,
                        EmptyBitmap(0),
                        Kind.Factory,
                        emptyList()
                    )
                )
            )

            // One MenuReducer per menu scope. It is created on first get and reused until the
            // scope is closed.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        menuScope,
                        MenuReducer::class,
                        null,
                        BottomActionListener(0),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // As in the About scope, StateHolder and ObservableState both map to this one scoped
            // factory, so readers and writers of menu state see one instance.
            DefinitionBinding(
                module,
                ScopedFactories.create(
                    BeanDefinition(
                        menuScope,
                        StateHolder::class,
                        null,
                        HeaderBinding(0),
                        Kind.Scoped,
                        emptyList()
                    ), module
                )
            )
                .binds(
                    arrayOf(
                        StateHolder::class,
                        ObservableState::class
                    )
                )

            // The key uses the raw Function2 class. Generic arguments are erased from KClass, so
            // any get of a Function2 in the menu scope, whatever its parameter types, resolves to
            // this single entry.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        menuScope,
                        Function2::class,
                        null,
                        Function2Lambda(0),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // ActionDispatcher is scoped, so all menu-scope consumers dispatch through one shared
            // instance.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        menuScope,
                        ActionDispatcher::class,
                        null,
                        CommonFeedItemElementKt(0),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // The phone reducer and handler are registered in the menu scope, not in a
            // phone-specific scope. They therefore live and die with the MenuFragment scope.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        menuScope,
                        PhoneStateReducer::class,
                        null,
                        CheckedStateLambda(0),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // PhoneEventHandler's factory object comes from ChargeChallengeRepositoryImpl. That
            // class must still satisfy the Definition function type that BeanDefinition expects.
            module.indexPrimaryType(
                FactoryInstance(
                    BeanDefinition(
                        menuScope,
                        PhoneEventHandler::class,
                        null,
                        ChargeChallengeRepositoryImpl(0),
                        Kind.Scoped,
                        emptyList()
                    )
                )
            )

            // The store is registered through ScopedRegistrations.register rather than
            // registerFactory; the "module" and "factory" strings are passed as given.
            ScopedRegistrations.register(
                BeanDefinition(
                    menuScope,
                    JetpackStatefulStore::class,
                    null,
                    ComposerImpl(0),
                    Kind.Scoped,
                    emptyList()
                ),
                module, module, "module", "factory"
            )

            // Declares the menu scope on the module so Koin knows this qualifier when the module
            // is loaded, matching the About branch.
            module.scopes.add(menuScope)
            // Unit again, so both scope branches look the same to the caller.
            Unit
        }


        // Root-scope singletons for preferences, database setup and DAOs. Koin creates each one
        // once, on its first get or at start, and all later gets from any scope that falls back to
        // the root reuse it.
        4 -> {
            val module = o as DependencyModule
            // rootScopeQualifier makes these entries visible from the root and, through Koin's
            // fallback to the root, from child scopes like the About and Menu scopes.
            val root = ScopeRegistry.rootScopeQualifier
            // The name isRoot holds the module's created-at-start flag, not a root test. When the
            // module was declared with that flag set, each singleton below is queued for creation
            // when Koin starts.
            val isRoot = module._createdAtStart

            // This is the only entry in this file with a qualifier. Its key contains the name, so
            // a plain get<PreferenceStore>() does not find it; callers must ask with the same
            // named qualifier. Other PreferenceStore definitions without this name can coexist
            // under different keys.
            SingleFactory(
                BeanDefinition(
                    root,
                    PreferenceStore::class,
                    named("PASSPHRASE_ENCRYPTED_PREFERENCES"),
                    ScreenState(11),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                // Indexing comes first so the factory is findable. prepareForCreationAtStart only
                // adds it to the module's eager set, which Koin instantiates after loading; when
                // isRoot is false the singleton is built lazily on first get.
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // The passphrase provider, migration provider and config are separate singletons, so
            // the database factory can fetch each by type when it is built.
            SingleFactory(
                BeanDefinition(
                    root,
                    DatabasePassphraseProvider::class,
                    null,
                    EmptyBitmap(11),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // With eager start, Koin builds each singleton on demand if another's factory asks for
            // it first. The position of this block among the others does not decide construction
            // order.
            SingleFactory(
                BeanDefinition(
                    root,
                    MigrationProvider::class,
                    null,
                    BottomActionListener(10),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    DatabaseConfig::class,
                    null,
                    HeaderBinding(11),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // The database is a singleton, so all DAO singletons that obtain it share one database
            // object.
            SingleFactory(
                BeanDefinition(
                    root,
                    CalrivoDatabase::class,
                    null,
                    Function2Lambda(12),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                // Same index-then-maybe-eager pair as above. Dropping the index call would leave
                // the singleton queued but unreachable by type.
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // Each DAO gets its own singleton entry and key. Two entries for one DAO type with no
            // qualifier in the root scope would share one key.
            SingleFactory(
                BeanDefinition(
                    root,
                    BannerWriteDao::class,
                    null,
                    CommonFeedItemElementKt(15),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    ViewBannerDao::class,
                    null,
                    CheckedStateLambda(14),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // LastViewedDao and the other DAO types are looked up by their exact class. A get by a
            // common supertype finds nothing, since no binds adds such keys.
            SingleFactory(
                BeanDefinition(
                    root,
                    LastViewedDao::class,
                    null,
                    ChargeChallengeRepositoryImpl(13),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    RedirectDao::class,
                    null,
                    ComposerImpl(13),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    CacheAssistantDao::class,
                    null,
                    DefinitionFactory2(14),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }
            // Unit result, as in the other module branches.
            Unit
        }


        // 34 use-case and helper singletons in the root scope, registered exactly like branch 4.
        // Each has no qualifier, so each type may appear once in the root scope under this
        // module's keys.
        5 -> {
            val module = o as DependencyModule
            val root = ScopeRegistry.rootScopeQualifier
            // As in branch 4, this is the module's created-at-start flag. All 34 entries follow it
            // together; no entry has its own eager setting.
            val isRoot = module._createdAtStart

            // Each entry is indexed before its eager check. Removing prepareForCreationAtStart
            // would only delay creation to the first get; removing indexPrimaryType would make get
            // fail for that type.
            SingleFactory(
                BeanDefinition(
                    root,
                    NextStepToEnableTwoFAUseCase::class,
                    null,
                    ServiceDefinitionFactory(17),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    GetNotificationsUseCase::class,
                    null,
                    EmptyBitmap(16),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    GetOtherUserUseCase::class,
                    null,
                    OtherUserDefinitions(19),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    SearchUserVideosUseCase::class,
                    null,
                    UserVideoDefinitions(15),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // TrackerHolder is a root singleton, so every scope that resolves it, including the
            // About and Menu scopes via root fallback, shares one holder.
            SingleFactory(
                BeanDefinition(
                    root,
                    TrackerHolder::class,
                    null,
                    TrackerDefinitions(12),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    ScryptAuthHashUseCase::class,
                    null,
                    AuthHashDefinitions(18),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    UserVideoObserveUseCase::class,
                    null,
                    DependencyFactory(16),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // Like TrackerHolder, one AuthStateRepositoryHolder serves the whole app; any state it
            // keeps is shared by every consumer.
            SingleFactory(
                BeanDefinition(
                    root,
                    AuthStateRepositoryHolder::class,
                    null,
                    AuthStateDefinitions(17),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    GetServerSettingsUseCase::class,
                    null,
                    ServerSettingsDefinitions(18),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    UserRepositoryUseCase::class,
                    null,
                    UserRepositoryDefinitions(15),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    DataLoader::class,
                    null,
                    ServiceDefinitions(15),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    UserVideoFeedUseCase::class,
                    null,
                    ModuleDefinition2(20),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // Four payment-method entries follow, each its own singleton with its own key. Their
            // factories are independent objects, so changing one does not change how the others
            // are built.
            SingleFactory(
                BeanDefinition(
                    root,
                    GetRegisterPaymentMethodLinkUseCase::class,
                    null,
                    DependencyDefinitions(18),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    SetPrimaryPaymentMethodUseCase::class,
                    null,
                    PaymentMethodDefinitions(19),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    DeletePaymentMethodUseCase::class,
                    null,
                    DefinitionFactory(17),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    FetchCachingPaymentMethodUseCase::class,
                    null,
                    ModuleDefinition(20),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // The user-identity checks are separate root singletons. A factory that needs several
            // of them resolves each by its own type.
            SingleFactory(
                BeanDefinition(
                    root,
                    IsCurrentUserUseCase::class,
                    null,
                    DefinitionLambda(17),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    IsAuthorizedUseCase::class,
                    null,
                    DefinitionFactory2(20),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    GetCurrentUserIdUseCase::class,
                    null,
                    DefinitionFactory2(19),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    NextStartStepUseCase::class,
                    null,
                    ScreenState(15),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    DocumentLocaleUseCase::class,
                    null,
                    BottomActionListener(14),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    UpdateBirthDateUseCase::class,
                    null,
                    HeaderBinding(15),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    ProfileUpdateDependencies::class,
                    null,
                    Function2Lambda(16),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    GetCountriesInfoUseCase::class,
                    null,
                    CommonFeedItemElementKt(20),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    PerformSocialNetworkVerificationUseCase::class,
                    null,
                    CheckedStateLambda(19),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    PerformVerificationUseCase::class,
                    null,
                    ChargeChallengeRepositoryImpl(18),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // LogoutUseCase is an import alias, so the key is built from the real class,
            // logout.DeleteAccountUseCase. A get of either name in Kotlin resolves to this entry.
            SingleFactory(
                BeanDefinition(
                    root,
                    LogoutUseCase::class,
                    null,
                    ComposerImpl(18),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    TwoFaStatusUseCase::class,
                    null,
                    DefinitionDispatcher(18),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // The PIN entries sit beside the other root singletons. They outlive any screen scope,
            // so state they hold survives closing the About or Menu scope.
            SingleFactory(
                BeanDefinition(
                    root,
                    IsPinEnabledUseCase::class,
                    null,
                    ServiceDefinition(14),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    RemovePinUseCase::class,
                    null,
                    KoinDefinitionDispatcher(13),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    SuspendUseCase::class,
                    null,
                    SuspendDefinitions(15),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    ClearUserDataUseCase::class,
                    null,
                    ServiceDefinition2(13),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            // The push-settings changer and updater are separate types with separate singletons. A
            // get of one never returns the other.
            SingleFactory(
                BeanDefinition(
                    root,
                    PushSettingsChanger::class,
                    null,
                    PushSettingsDefinitions(17),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }

            SingleFactory(
                BeanDefinition(
                    root,
                    PushSettingsUpdater::class,
                    null,
                    PushUpdaterDefinitions(15),
                    Kind.Singleton,
                    emptyList()
                )
            ).also {
                module.indexPrimaryType(it)
                if (isRoot) module.prepareForCreationAtStart(it)
            }
            // Unit ends the branch; variants other than 0, 2, 4, 5 and 6 reach the else branch and
            // throw IllegalArgumentException naming the variant.
            Unit
        }


        else -> throw IllegalArgumentException("kind $variant")
    }
}
