@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di6

import analytics.events.EventBuilder
import app.auth.entity.AuthFeatureTogglesEntity as AuthFeatureToggles
import app.social.Formatter2
import app.social.SessionChecker
import app.social.SessionRefresher
import app.social.SocialAuthRepository
import app.social.SocialLogin
import app.social.TokenSource
import app.social.ViewStateHolder
import comments.Suggester
import search.module.defineModule as addConnectionsList
import app.data.DataSource
import data.source.RemoteSource
import app.definitions.KoinDefinitionSource
import app.repository.api.ActionHandler as KoinDefinitions
import app.navigation3.ServiceLocator as DefinitionHelper
import app.di2.DefinitionDispatcher
import app.di2.DefinitionFactory2
import app.di2.ChargeChallengeRepositoryImpl as DefinitionFactory3
import app.di2.DefinitionFactory6
import app.di2.DefinitionFactory8
import app.di2.DefinitionHelper2
import app.di2.DefinitionHelper3
import app.di2.ServiceDefinitions
import app.di3.DataSourceDefinition
import app.di3.DefinitionDispatcher2
import app.di3.DefinitionFactory
import app.di3.DefinitionFactory10
import app.di3.DefinitionDispatcher as DefinitionFactory14
import app.di3.ServiceDefinition
import app.di3.ServiceDefinition2
import app.di4.DefinitionDispatcher as DefinitionDispatcher3
import app.di4.DefinitionDispatcher4
import app.di4.DefinitionFactory23
import app.di4.DefinitionFactory4
import app.di4.DefinitionHelper4
import app.di4.DefinitionLambda
import app.di4.DefinitionLambda2
import app.di4.DefinitionProvider
import app.di4.ServiceDefinitionFactory
import app.di5.DefinitionFactory15
import app.di5.DefinitionFactory16
import app.di5.DefinitionFactory18
import app.di5.DefinitionFactory19
import app.di5.DefinitionFactory20
import app.di5.DefinitionFactory21
import app.di5.DefinitionFactory22
import app.di5.DefinitionFactory7
import app.di.registerChallengesModule as addProfileDefinitions
import app.documents.format.DocumentTitleFormatter
import app.logout2.UserSessionRepository
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.myprofile.domain.GetMyProfileUseCase
import app.contract.Messenger
import app.myprofile.domain.UpdateMyProfileUseCase
import myprofile.sideeffect.InitializeSideEffect
import myprofile.sideeffect.ProfileTrackSideEffect
import myprofile.sideeffect.RefreshSideEffect
import myprofile.sideeffect.UserShareLinkHandler
import app.paymentmethod.api.CardRepository
import app.paymentmethod.api.PaymentLinkRepository
import app.paymentmethod.api.PaymentMethodRepository
import phone.countries.CountryInfoSource
import pincode.data.EncryptedPinCodeStorage
import app.pincode.domain.SigningKeysRepository as PinCodeDataSource
import app.pincode.domain.PinCodeRepository
import app.preferences.PreferenceStore
import app.profile2.MyProfileState
import app.profile2.TrackingContext
import app.provider.TextProvider
import app.block.BlockUserRepository
import app.repository.api.AppInfoProvider
import app.repository.api.AppVersionProvider
import app.repository.api.AvatarUpdater
import app.repository.api.EnabledChecker
import app.repository.api.EulaStateRepository
import app.repository.api.InstantProvider
import app.myprofile.domain.MyProfileRepository as ProfileRepository
import app.repository.api.PushSettingsRepository
import app.repository.api.ResultHandler
import app.repository.api.SyncController
import app.repository.api.ToggleState
import app.repository.api.UserRepository
import app.repository.api.VideoRepository
import app.source.DataSource as RegionDataSource
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import twofa.domain.TwoFaRepository
import app.userconnections.ui.UserConnectionsViewModel
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.onClose
import kotlinx.coroutines.cancel
import us.calrivo.app.connections.UserConnectionsFragment
import us.calrivo.auth.data.model.AuthFeatureTogglesResponse
import us.calrivo.report.data.model.ComplaintOptionResponse
import us.calrivo.user.video.domain.UserVideoRepository
import videos.di.registerVideos as addVideoDefinitions

// Module definitions and response mappers, selected by the index given at construction.
class DispatchFunction(private val `$caseIndex`: Int) : (Any?) -> Any? {
  /**
   * Runs the branch chosen by the constructor index. Each branch casts p0 to the one type it
   * expects, so a wrong argument type fails with ClassCastException before any work is done.
   * Module branches return Unit; mapper branches return the mapped value.
   */
  override operator fun invoke(p0: Any?): Any? {
    // Index 0, 2 and 4 register definitions on a Module, 5 maps feature toggles, 6 edits an
    // EventBuilder. Every other index falls to the else branch and expects a List.
    when (`$caseIndex`) {
      0 -> {
        val it = p0 as Module
        // The scope is keyed by the fragment's type, so one scope definition is shared by every
        // UserConnectionsFragment instance.
        val scopeQualifier = TypeQualifier(UserConnectionsFragment::class)
        val scope = ScopeDSL(scopeQualifier, it)
        // Adds the same connections list twice under two string keys, one for subscriptions and
        // one for subscribers. The keys must stay distinct, or both registrations collide inside
        // the one scope.
        scope.addConnectionsList("users_subscriptions")
        scope.addConnectionsList("users_subscribers")
        val definition = DefinitionDispatcher(6)
        val kind = Kind.Factory
        // None of the definitions carries secondary types unless bind or binds is called later, as
        // with StateHolder and EventChannel below.
        val emptyList: List<KClass<*>> = kotlin.collections.emptyList()
        // A Factory kind builds a new view model on each request inside the fragment scope; it is
        // not cached per scope instance.
        it.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(scopeQualifier,
            UserConnectionsViewModel::class, null, definition, kind,
            emptyList)))
        // The qualifier is recorded only after all scoped definitions are in, so the module lists
        // the scope with its full set of bindings.
        it.scopes.add(scopeQualifier)
        return Unit
      }

      2 -> {
        val it = p0 as Module
        // The profile cache (DefinitionLambda(6) builds a StateObserverSideEffect).
        val remoteSourceDefinition: org.koin.core.definition.Definition<Any> = { app.cache.CacheAssistantImpl<us.calrivo.network.model.user.MyProfileResponse, Any>(get(), us.calrivo.network.model.user.MyProfileResponse::class, get()) }
        // Singletons in this module live in the root scope, so each type gets one instance for the
        // whole container lifetime.
        val qualifier = ScopeRegistry.rootScopeQualifier
        val kind = Kind.Singleton
        val emptyList: List<KClass<*>> = kotlin.collections.emptyList()
        val factory = SingleInstanceFactory(BeanDefinition(qualifier, RemoteSource::class, null, remoteSourceDefinition, kind, emptyList))
        it.indexPrimaryType(factory)
        // Eager creation is requested only when the module was declared createdAtStart; otherwise
        // each singleton is built on first lookup. This check is repeated after every singleton
        // registration below.
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory)
        }
        val messengerDefinition = DefinitionFactory10(7)
        val factory2 = SingleInstanceFactory(BeanDefinition(qualifier, Messenger::class, null, messengerDefinition, kind, emptyList))
        it.indexPrimaryType(factory2)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory2)
        }
        val getMyProfileUseCaseDefinition = ServiceDefinition(7)
        val factory3 = SingleInstanceFactory(BeanDefinition(qualifier, GetMyProfileUseCase::class, null, getMyProfileUseCaseDefinition, kind, emptyList))
        it.indexPrimaryType(factory3)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory3)
        }
        val updateMyProfileUseCaseDefinition = ServiceDefinition2(7)
        val factory4 = SingleInstanceFactory(BeanDefinition(qualifier, UpdateMyProfileUseCase::class, null, updateMyProfileUseCaseDefinition, kind, emptyList))
        it.indexPrimaryType(factory4)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory4)
        }
        val dataSourceDefinition = DataSourceDefinition(7)
        val factory5 = SingleInstanceFactory(BeanDefinition(qualifier, DataSource::class, null, dataSourceDefinition, kind, emptyList))
        it.indexPrimaryType(factory5)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory5)
        }
        val serviceLocatorDefinition = DefinitionDispatcher2(6)
        // DefinitionHelper is a Factory, not a singleton. It gets a fresh instance per request
        // while also serving as the key of the scope declared next.
        val kind2 = Kind.Factory
        it.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, DefinitionHelper::class, null, serviceLocatorDefinition, kind2,
            emptyList)))
        // Scoped definitions under this qualifier get one instance per scope created for
        // DefinitionHelper, and are released when that scope closes.
        val scopeQualifier = TypeQualifier(DefinitionHelper::class)
        val scope = ScopeDSL(scopeQualifier, it)
        val myProfileStateDefinition = DefinitionFactory14(5)
        val kind3 = Kind.Scoped
        it.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            MyProfileState::class, null, myProfileStateDefinition, kind3, emptyList)))
        // The profile's state holder wraps the scope's MyProfileState (DefinitionFactory(5) builds an AdsAuthInterceptor).
        val stateHolderDefinition: org.koin.core.definition.Definition<Any> = { ObservableState(get<MyProfileState>()) }
        val factory6 = ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            StateHolder::class, null, stateHolderDefinition, kind3, emptyList))
        it.indexPrimaryType(factory6)
        // The StateHolder instance is also reachable as ObservableState. Both lookups inside one
        // scope return the same scoped object, not two copies.
        KoinDefinition(it, factory6) binds arrayOf<KClass<*>>(StateHolder::class, ObservableState::class)
        // The coroutine scope the profile's initializing side effect runs in, one per screen scope.
        val factory8 = ScopedInstanceFactory(BeanDefinition(scopeQualifier, kotlinx.coroutines.CoroutineScope::class, null,
            { kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO) }, kind3, emptyList))
        it.indexPrimaryType(factory8)
        KoinDefinition(it, factory8) onClose { coroutineScope -> coroutineScope?.cancel() }
        val initializeSideEffectDefinition = DefinitionProvider(5)
        it.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            InitializeSideEffect::class, null, initializeSideEffectDefinition, kind3, emptyList)))
        val refreshSideEffectDefinition = DefinitionDispatcher(10)
        it.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            RefreshSideEffect::class, null, refreshSideEffectDefinition, kind3, emptyList)))
        val userShareLinkHandlerDefinition = DefinitionFactory2(9)
        it.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            UserShareLinkHandler::class, null, userShareLinkHandlerDefinition, kind3, emptyList)))
        val profileTrackSideEffectDefinition = DefinitionFactory3(8)
        it.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            ProfileTrackSideEffect::class, null, profileTrackSideEffectDefinition, kind3, emptyList)))
        val eventChannelDefinition = ServiceDefinitions(8)
        val factory7 = ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            EventChannel::class, null, eventChannelDefinition, kind3, emptyList))
        it.indexPrimaryType(factory7)
        // EffectHandler resolves to the same scoped EventChannel instance, so effects sent through
        // one name reach consumers of the other.
        KoinDefinition(it, factory7) binds arrayOf(EffectHandler::class)
        val trackingContextDefinition = ServiceDefinitionFactory(8)
        it.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            TrackingContext::class, null, trackingContextDefinition, kind3, emptyList)))
        val jetpackStatefulStoreDefinition = DefinitionDispatcher3(7)
        it.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(scopeQualifier,
            JetpackStatefulStore::class, null, jetpackStatefulStoreDefinition, kind3, emptyList)))
        // The profile's videos and challenges lists (VIDEOS_STORE, CHALLENGES_STORE) are added into
        // this same scope, so they share its lifetime and can resolve the scoped objects above.
        scope.addVideoDefinitions()
        scope.addProfileDefinitions()
        // Registering the qualifier last keeps it consistent with the definitions added by the two
        // helper calls just above.
        it.scopes.add(scopeQualifier)
        return Unit
      }

      4 -> {
        val it = p0 as Module
        val f = ServiceDefinition2(12)
        val qualifier = ScopeRegistry.rootScopeQualifier
        val kind = Kind.Singleton
        val emptyList: List<KClass<*>> = kotlin.collections.emptyList()
        // Definitions 4 through 40 below follow one fixed pattern: build a root-scope singleton,
        // index it by its primary type, then queue it for eager creation if the module asks for
        // that.
        val factory = SingleInstanceFactory(BeanDefinition(qualifier, EulaStateRepository::class, null, f, kind,
            emptyList))
        it.indexPrimaryType(factory)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory)
        }
        val f2 = DefinitionFactory3(16)
        val factory2 = SingleInstanceFactory(BeanDefinition(qualifier, AvatarUpdater::class, null, f2, kind,
            emptyList))
        it.indexPrimaryType(factory2)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory2)
        }
        val f3 = DefinitionFactory(11)
        val factory3 = SingleInstanceFactory(BeanDefinition(qualifier, UserVideoRepository::class, null, f3,
            kind, emptyList))
        it.indexPrimaryType(factory3)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory3)
        }
        // The hide worker's MediaRepository talks to the same media API as UserVideoRepository.
        it.indexPrimaryType(SingleInstanceFactory(BeanDefinition<us.calrivo.videofeed.domain.MediaRepository>(qualifier,
            us.calrivo.videofeed.domain.MediaRepository::class, null, { us.calrivo.videofeed.data.MediaRepositoryImpl(get(), get()) }, kind, emptyList)))
        val f4 = DefinitionDispatcher4(16)
        val factory4 = SingleInstanceFactory(BeanDefinition(qualifier, InstantProvider::class, null, f4,
            kind, emptyList))
        it.indexPrimaryType(factory4)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory4)
        }
        val f5 = DefinitionLambda2(16)
        val factory5 = SingleInstanceFactory(BeanDefinition(qualifier, CardRepository::class, null, f5, kind,
            emptyList))
        it.indexPrimaryType(factory5)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory5)
        }
        val f6 = DefinitionFactory4(18)
        val factory6 = SingleInstanceFactory(BeanDefinition(qualifier, SyncController::class, null, f6, kind,
            emptyList))
        it.indexPrimaryType(factory6)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory6)
        }
        val f7 = DefinitionHelper2(14)
        val factory7 = SingleInstanceFactory(BeanDefinition(qualifier, PaymentMethodRepository::class, null,
            f7, kind, emptyList))
        it.indexPrimaryType(factory7)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory7)
        }
        // The MessagingRepository singleton (app.di2.DefinitionFactory5(15)) was dropped: the key exists nowhere and nothing resolves it.
        val f9 = DefinitionHelper3(14)
        val factory9 = SingleInstanceFactory(BeanDefinition(qualifier, UserRepository::class, null, f9, kind,
            emptyList))
        it.indexPrimaryType(factory9)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory9)
        }
        val f10 = DefinitionFactory6(15)
        val factory10 = SingleInstanceFactory(BeanDefinition(qualifier, VideoRepository::class, null, f10,
            kind, emptyList))
        it.indexPrimaryType(factory10)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory10)
        }
        val f11 = DefinitionFactory7(18)
        val factory11 = SingleInstanceFactory(BeanDefinition(qualifier, AppVersionProvider::class, null, f11,
            kind, emptyList))
        it.indexPrimaryType(factory11)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory11)
        }
        val f12 = DefinitionFactory8(13)
        val factory12 = SingleInstanceFactory(BeanDefinition(qualifier, ResultHandler::class, null, f12, kind,
            emptyList))
        it.indexPrimaryType(factory12)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory12)
        }
        val f13 = DefinitionDispatcher(19)
        val factory13 = SingleInstanceFactory(BeanDefinition(qualifier, PaymentLinkRepository::class, null,
            f13, kind, emptyList))
        it.indexPrimaryType(factory13)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory13)
        }
        val f14 = DefinitionFactory2(18)
        val factory14 = SingleInstanceFactory(BeanDefinition(qualifier, RegionDataSource::class, null, f14,
            kind, emptyList))
        it.indexPrimaryType(factory14)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory14)
        }
        val f15 = DefinitionFactory3(17)
        // TextProvider is the one Factory in this block, so every lookup builds a new instance
        // while the types around it are shared singletons.
        val kind4 = Kind.Factory
        it.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, TextProvider::class, null, f15, kind4,
            emptyList)))
        val f16 = ServiceDefinitions(17)
        val factory15 = SingleInstanceFactory(BeanDefinition(qualifier, DocumentTitleFormatter::class, null,
            f16, kind, emptyList))
        it.indexPrimaryType(factory15)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory15)
        }
        val f17 = ServiceDefinitionFactory(16)
        val factory16 = SingleInstanceFactory(BeanDefinition(qualifier, BlockUserRepository::class, null, f17, kind,
            emptyList))
        it.indexPrimaryType(factory16)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory16)
        }
        val f18 = DefinitionDispatcher3(17)
        val factory17 = SingleInstanceFactory(BeanDefinition(qualifier, CountryInfoSource::class, null, f18,
            kind, emptyList))
        it.indexPrimaryType(factory17)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory17)
        }
        val f19 = DefinitionDispatcher(18)
        val factory18 = SingleInstanceFactory(BeanDefinition(qualifier, AppInfoProvider::class, null, f19,
            kind, emptyList))
        it.indexPrimaryType(factory18)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory18)
        }
        val f20 = DefinitionFactory2(17)
        val factory19 = SingleInstanceFactory(BeanDefinition(qualifier, SocialLogin::class, null, f20, kind,
            emptyList))
        it.indexPrimaryType(factory19)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory19)
        }
        val f21 = ServiceDefinitions(16)
        val factory20 = SingleInstanceFactory(BeanDefinition(qualifier, SessionRefresher::class, null, f21,
            kind, emptyList))
        it.indexPrimaryType(factory20)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory20)
        }
        val f22 = ServiceDefinitionFactory(15)
        val factory21 = SingleInstanceFactory(BeanDefinition(qualifier, ViewStateHolder::class, null, f22,
            kind, emptyList))
        it.indexPrimaryType(factory21)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory21)
        }
        val f23 = DefinitionDispatcher3(16)
        val factory22 = SingleInstanceFactory(BeanDefinition(qualifier, TokenSource::class, null, f23, kind,
            emptyList))
        it.indexPrimaryType(factory22)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory22)
        }
        val f24 = DefinitionHelper4(13)
        val factory23 = SingleInstanceFactory(BeanDefinition(qualifier, SocialAuthRepository::class, null,
            f24, kind, emptyList))
        it.indexPrimaryType(factory23)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory23)
        }
        // app.di4.KoinDefinitionDispatcher case 11 builds the key's class (ScryptParamsRepositoryImpl).
        val f25 = app.di4.KoinDefinitionDispatcher(11)
        val factory24 = SingleInstanceFactory(BeanDefinition(qualifier, SessionChecker::class, null, f25,
            kind, emptyList))
        it.indexPrimaryType(factory24)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory24)
        }
        val f26 = DefinitionFactory10(17)
        val factory25 = SingleInstanceFactory(BeanDefinition(qualifier, Formatter2::class, null, f26, kind,
            emptyList))
        it.indexPrimaryType(factory25)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory25)
        }
        val f27 = ServiceDefinition(14)
        val factory26 = SingleInstanceFactory(BeanDefinition(qualifier, TwoFaRepository::class, null, f27,
            kind, emptyList))
        it.indexPrimaryType(factory26)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory26)
        }
        val f28 = DataSourceDefinition(16)
        val factory27 = SingleInstanceFactory(BeanDefinition(qualifier, ToggleState::class, null, f28, kind,
            emptyList))
        it.indexPrimaryType(factory27)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory27)
        }
        val f29 = DefinitionDispatcher2(14)
        val factory28 = SingleInstanceFactory(BeanDefinition(qualifier, PinCodeDataSource::class, null, f29, kind,
            emptyList))
        it.indexPrimaryType(factory28)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory28)
        }
        val f30 = DefinitionFactory14(14)
        val factory29 = SingleInstanceFactory(BeanDefinition(qualifier, KoinDefinitionSource::class, null, f30,
            kind, emptyList))
        it.indexPrimaryType(factory29)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory29)
        }
        val f31 = DefinitionProvider(13)
        val factory30 = SingleInstanceFactory(BeanDefinition(qualifier, KoinDefinitions::class, null, f31,
            kind, emptyList))
        it.indexPrimaryType(factory30)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory30)
        }
        // The app.pin3.TokenStore singleton (app.di3.ServiceDefinitionDispatcher(16)) was dropped: no implementation exists and nothing resolves it.
        val f33 = DefinitionFactory15(15)
        val factory32 = SingleInstanceFactory(BeanDefinition(qualifier, PinCodeRepository::class, null, f33,
            kind, emptyList))
        it.indexPrimaryType(factory32)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory32)
        }
        val f34 = DefinitionFactory16(16)
        val factory33 = SingleInstanceFactory(BeanDefinition(qualifier, EncryptedPinCodeStorage::class, null,
            f34, kind, emptyList))
        it.indexPrimaryType(factory33)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory33)
        }
        // The root udf.composite.SideEffect singleton (app.di5.DefinitionFactory17(16)) was dropped: nothing resolves an unqualified SideEffect.
        val f36 = DefinitionFactory18(13)
        val factory35 = SingleInstanceFactory(BeanDefinition(qualifier, UserSessionRepository::class, null,
            f36, kind, emptyList))
        it.indexPrimaryType(factory35)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory35)
        }
        val f37 = DefinitionFactory19(16)
        val factory36 = SingleInstanceFactory(BeanDefinition(qualifier, PushSettingsRepository::class, null,
            f37, kind, emptyList))
        it.indexPrimaryType(factory36)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory36)
        }
        val f38 = DefinitionFactory20(18)
        val factory37 = SingleInstanceFactory(BeanDefinition(qualifier, Suggester::class, null, f38, kind,
            emptyList))
        it.indexPrimaryType(factory37)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory37)
        }
        val f39 = DefinitionFactory21(16)
        val factory38 = SingleInstanceFactory(BeanDefinition(qualifier, EnabledChecker::class, null, f39,
            kind, emptyList))
        it.indexPrimaryType(factory38)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory38)
        }
        val f40 = DefinitionFactory22(17)
        // This PreferenceStore is registered under a string qualifier. Lookups must pass the same
        // qualifier, while an unqualified PreferenceStore request does not resolve to this
        // definition. Another PreferenceStore can coexist under a different qualifier.
        val factory39 = SingleInstanceFactory(BeanDefinition(qualifier, PreferenceStore::class,
            StringQualifier("LAST_AUTH_METHOD_PREFERENCES"),
            f40, kind, emptyList))
        it.indexPrimaryType(factory39)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory39)
        }
        val f41 = DefinitionFactory23(18)
        val factory40 = SingleInstanceFactory(BeanDefinition(qualifier, ProfileRepository::class, null, f41,
            kind, emptyList))
        it.indexPrimaryType(factory40)
        if (it._createdAtStart) {
          it.prepareForCreationAtStart(factory40)
        }
        // Registration order matters only for eager creation. Lookups go by type and qualifier, so
        // moving an entry changes nothing else.
        return Unit
      }

      5 -> {
        val response = p0 as AuthFeatureTogglesResponse
        // Only the enabled flag is carried over. Other response fields, if any, are dropped.
        return AuthFeatureToggles(response.showUnsubscribeEmail)
      }

      6 -> {
        val event = p0 as EventBuilder
        event.tokens.nested("Session").tokenFor("Finish")
        return Unit
      }

      // Kinds 1, 3 and 7 (DependencyDefinitions.resolve(), two VideoFeedResponse page mappers) dropped: nothing builds them; us.calrivo.user.video.model.VideoFeedResponse exists nowhere.
      1, 3, 7 -> throw IllegalArgumentException("unknown kind $`$caseIndex`")

      else -> {
        // Every element must be a ComplaintOptionResponse. A null or other element throws during
        // the map, so no partial list is returned. An empty list maps to an empty list.
        val list = p0 as List<*>
        return list.map {
            (it as ComplaintOptionResponse).toDomain() }
      }
    }
  }
}
