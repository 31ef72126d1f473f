/*
 * Fills Koin modules with definitions for several screen scopes and for the challenge feature, and
 * also holds small state-editing and mapping functions, all behind one Function1 whose constructor
 * index picks the branch. Each module branch builds BeanDefinition objects tied to a TypeQualifier
 * scope. It then indexes their instance factories into the Module it receives, binds extra types
 * where a lookup by an interface is needed, and finally adds the scope qualifier to module.scopes.
 * The other branches cast their single argument to the type they expect and return a new value: a
 * state copy, a screen, or a mapped list. The file-level opt-in and suppressions permit the direct
 * calls to Koin internals such as indexPrimaryType, prepareForCreationAtStart and _createdAtStart.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di4

import analytics.events.EventBuilder
import app.di.modules.DataDefinitions as BindingDefinition
import app.di.modules.ViewDefinitions as BindingDefinition2
import app.di.modules.NetworkDefinitions
import app.di.DefinitionFactory as DefinitionBuilder
import builders.DefinitionBuilder2
import app.di.DependencyDefinitions
import app.di.DependencyFactory
import app.di.ModuleDefinition2 as ModuleBuilder
import app.di.ModuleDefinitions
import builders.ServiceBuilder
import app.di.ServiceDefinitions as ServiceBuilders
import challenge.ChallengeReducer
import challenge.DefaultCache
import challenge.StringMapper
import us.calrivo.network.api.ChallengeApi
import challenge.api.PaidChallengeApi // the type ChargeChallengeRepositoryImpl asks for
import challenge.repository.ChallengeRepository
import app.challenge.ui.ChallengeViewModel
import app.challenge.ui.ErrorReporter
import app.commentlike.CommentsLoadingSideEffect
import app.commentlike.CommentsPagingSideEffect
import app.commentlike.CommentsUpdatedSideEffect
import app.commentlike.DeleteClickSideEffect
import app.commentlike.EditClickSideEffect
import app.commentlike.EditCommentConfirmedSideEffect
import app.commentlike.InputCommentChangedSideEffect
import app.commentlike.LoadRepliesSideEffect
import app.commentlike.MentionInsertSideEffect
import app.commentlike.OpenUserSideEffect
import app.commentlike.ReplyClickSideEffect
import app.commentlike.ReplyFormSideEffect
import app.commentlike.ReportClickSideEffect
import app.commentlike.SendCommentSideEffect
import app.commentlike.ToggleCommentLikeSideEffect
import comments3.CommentRepository
import comments3.CreateCommentUseCase
import comments3.EditCommentUseCase
import comments3.GetCommentsUseCase
import comments3.ToggleCommentLikeUseCase
import app.modules.CommentsState
import app.modules.TrackingContext
import app.auth3.FeatureDefinitionFactory
import udf.composite.ActionDispatcher
import udf.composite.StatefulStore
import app.debounce.DebounceHelper
import udfandroid.CommonDataEventDispatcher
import app.di13.DeviceDefinitions
import app.di13.ScopedDefinitions
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.di2.DefinitionFactory2
import app.di2.ChargeChallengeRepositoryImpl as DefinitionFactory3
import app.di2.DependencyDefinition
import app.di2.DefinitionDispatcher as DependencyDispatcher
import app.di2.ServiceDefinition as DependencyProvider
import app.format.RangeFormatter
import handlers.ProviderLambda
import app.di14.ModuleDefinition as HolderDefinitions
import app.challenge.loader.ChallengeLoader
import app.logout2.LogOutUseCase
import app.model.ItemList
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import app.profile.sideeffect.DispatchEventSideEffect
import app.profile.sideeffect.ErrorSideEffectHandler
import app.profile.sideeffect.ExitSideEffectHandler
import app.profile.sideeffect.LogOutClickSideEffect
import app.profile.sideeffect.NavigationSideEffectHandler
import app.profile.sideeffect.OpenLogoutDialogSideEffect
import app.profile.sideeffect.ProfileSettingsNavSideEffect
import app.profile.sideeffect.ScreenSideEffectHandler
import app.profile.sideeffect.SettingsSideEffectHandler
import app.profile.sideeffect.TrackProfileEventSideEffect
import app.di3.DefinitionDispatcher
import app.di3.DefinitionFactory
import app.di3.DefinitionLambda
import providers.ModuleDefinition
import providers.ModuleDefinition2
import app.di3.ServiceDefinition
import app.di3.ServiceDefinition2
import providers.ServiceDefinitionFactory
import registrars.ScopedRegistrations
import app.di4.DefinitionDispatcher as ScopedDispatcher
import app.di4.ServiceDefinitionFactory as ScopedEntries
import app.di4.ModuleDefinition as ScopedProvider
import app.di4.ServiceDefinition as ScopedService
import app.di4.KoinDefinitionDispatcher as ScopedRegistrar
import app.di4.DefinitionFactory2 as ScopedBuilder
import registration.ScopedFactories
import remote.api.MobileApi
import remote.api.RequestSender
import app.repository.api.RepositoryLists
import app.modules2.ModuleDefinitions as ScopeDefinitions
import app.screens.PinCodeDestination
import analytics.ScreenTrack
import app.settings.MyProfileSettingsState
import app.settings.ProfileSettingsTracker
import app.payment.SupportViewModel
import app.challenge.sideeffect.ChallengeAcceptSideEffect
import app.challenge.sideeffect.ChallengeAmountSideEffect
import sideeffect.ChallengeBannerSideEffect
import sideeffect.ChallengeDetailsSideEffect
import sideeffect.ChallengeInfoSideEffect
import app.challenge.sideeffect.ChallengeLoadSideEffect
import app.challenge.sideeffect.ChallengeProfileClickSideEffect
import app.challenge.sideeffect.ChallengeReloadSideEffect
import app.challenge.sideeffect.ChallengeSelectedShareAppSideEffect
import app.challenge.sideeffect.ChallengeShareClickSideEffect
import app.challenge.sideeffect.ChargeChallengeSideEffect
import app.challenge.sideeffect.FailPaymentSideEffect
import app.challenge.sideeffect.RetryRefillSideEffect
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.support.di.registerSupportModule
import survey.SurveyGenderState
import app.survey.gender.SurveyGenderNavigateSideEffect
import app.survey.gender.SurveyGenderNextClickedSideEffect
import usecase.UpdateProfileGenderDependencies
import app.survey.gender.SurveyGenderStateUpdateSideEffect
import app.survey.gender.SurveyGenderTrackSideEffect
import app.eventhandler.EventViewModel
import timer.ValueHolder
import timing.Debouncer
import app.update.ForceUpdateState
import app.state2.EventDispatchHandler
import app.state2.StateUpdateHandler
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.challenge.controller.udf.ChallengeState
import us.calrivo.app.comments.CommentsFragment
import us.calrivo.app.forceupdate.android.ForceUpdateFragment
import us.calrivo.auth.compose.twofa.pincode.AuthPinCodeScreen
import us.calrivo.network.model.PagingListResponse
import us.calrivo.report.data.model.ComplaintOptionResponse
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.survey.ui.gender.GenderSurveyScreen
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.data.model.FeedContentResponse
import email.verification.presentation.EnterEmailCodeState

/**
 * A single-argument function whose behaviour is fixed by caseIndex at construction. Indexes 0, 2,
 * 4 and 7 fill a Module with scoped screen definitions, and 9 defines root singletons plus the
 * ChallengeFragment scope. Indexes 1, 3, 5, 6 and 8 transform or build values, and every other
 * index maps a list of complaint options. The argument is typed Any? and cast inside each branch,
 * so passing the wrong kind of object for an index throws ClassCastException at that cast.
 */
class ModuleBlock(@JvmField val caseIndex: Int) : ((Any?) -> Any?) {
    /**
     * Returns Unit for the module and builder branches and the produced value for the others, so a
     * caller must read the result according to the index it constructed the instance with.
     */
    override fun invoke(provider: Any?): Any? {
        when (caseIndex) {
            // Declares the CommentsFragment scope. Every definition in this branch uses the same
            // TypeQualifier, so each resolves only from a scope opened for that fragment type, and
            // each scoped instance is created at most once per such scope.
            0 -> {
                val module = provider as Module
                val scopeQualifier = TypeQualifier(CommentsFragment::class)
                // BeanDefinition takes the scope qualifier, the primary type, an optional
                // qualifier, the definition that builds the instance, the kind and the secondary
                // types. The secondary list starts empty here, and the binds call below fills it.
                val beanDefinition = BeanDefinition(scopeQualifier, EventChannel::class, null, ServiceDefinition(1), Kind.Scoped, emptyList())
                // ScopedFactories.create yields the instance factory that KoinDefinition wraps,
                // which lets the following binds attach more types to this same definition.
                val factory = ScopedFactories.create(beanDefinition, module)
                // After this bind, a lookup of EffectHandler inside this scope returns the same
                // EventChannel instance rather than a separate object.
                KoinDefinition(module, factory) binds arrayOf(EffectHandler::class)
                // A lookup must pass this same name to reach the ValueHolder below; an unqualified
                // request for ValueHolder in this scope does not match it.
                val qualifier = named("comments_correlation")
                val beanDefinition2 = BeanDefinition(scopeQualifier, ValueHolder::class, qualifier, DefinitionFactory2(1), Kind.Scoped, emptyList())
                // indexPrimaryType files the factory under a key made from the primary type, the
                // qualifier and the scope qualifier, so two definitions are told apart only when
                // one of these three differs.
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition2))
                val beanDefinition3 = BeanDefinition(scopeQualifier, CommentRepository::class, null, DefinitionDispatcher(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition3))
                val beanDefinition4 = BeanDefinition(scopeQualifier, CommentsState::class, null, ModuleDefinition(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition4))
                // StateHolder is the primary type and is then bound again together with
                // ObservableState, so requests for either type get one shared instance per scope.
                val beanDefinition5 = BeanDefinition(scopeQualifier, StateHolder::class, null, ServiceDefinitions(0), Kind.Scoped, emptyList())
                val factory2 = ScopedFactories.create(beanDefinition5, module)
                KoinDefinition(module, factory2) binds arrayOf(StateHolder::class, ObservableState::class)
                val beanDefinition6 = BeanDefinition(scopeQualifier, TrackingContext::class, null, ModuleDefinition2(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition6))
                // Function2 is keyed by its class alone, with its type arguments erased. This
                // scope can therefore hold one unqualified two-argument function definition, and
                // any Function2 lookup in the scope receives it whatever parameter types the
                // caller expects.
                val beanDefinition7 = BeanDefinition(scopeQualifier, Function2::class, null, DependencyFactory(2), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition7))
                // ActionDispatcher and the four comment use cases below are plain scoped entries
                // keyed by their concrete class, with no qualifier and no extra bound types.
                val beanDefinition8 = BeanDefinition(scopeQualifier, ActionDispatcher::class, null, ServiceBuilder(2), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition8))
                val beanDefinition9 = BeanDefinition(scopeQualifier, GetCommentsUseCase::class, null, ServiceBuilders(2), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition9))
                val beanDefinition10 = BeanDefinition(scopeQualifier, ToggleCommentLikeUseCase::class, null, ModuleDefinitions(2), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition10))
                val beanDefinition11 = BeanDefinition(scopeQualifier, CreateCommentUseCase::class, null, DefinitionBuilder(2), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition11))
                val beanDefinition12 = BeanDefinition(scopeQualifier, EditCommentUseCase::class, null, ModuleBuilder(2), Kind.Scoped, emptyList())
                // EditCommentUseCase is registered through ScopedRegistrations.register, which
                // takes the module in two argument positions plus two literal strings, instead of
                // through a direct indexPrimaryType call.
                ScopedRegistrations.register(beanDefinition12, module, module, "module", "factory")
                val qualifier2 = named("DEBOUNCE")
                // The Debouncer needs the DEBOUNCE qualifier to be found; the DebounceHelper below
                // uses a different name, DEBOUNCE_TEXT, so the two lookups never collide even
                // apart from their types.
                val beanDefinition13 = BeanDefinition(scopeQualifier, Debouncer::class, qualifier2, DependencyDefinitions(2), Kind.Scoped, emptyList())
                ScopedRegistrations.register(beanDefinition13, module, module, "module", "factory")
                val qualifier3 = named("DEBOUNCE_TEXT")
                val beanDefinition14 = BeanDefinition(scopeQualifier, DebounceHelper::class, qualifier3, DefinitionBuilder2(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition14))
                // From here on, each comment side-effect class is registered once per scope under
                // its own class with no bound interfaces, so consumers must request it by its
                // concrete type.
                val beanDefinition15 = BeanDefinition(scopeQualifier, ReplyFormSideEffect::class, null, ScopedFactory(0), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition15))
                val beanDefinition16 = BeanDefinition(scopeQualifier, OpenUserSideEffect::class, null, ScopedProvider(0), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition16))
                val beanDefinition17 = BeanDefinition(scopeQualifier, ToggleCommentLikeSideEffect::class, null, ScopedLambda(0), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition17))
                val beanDefinition18 = BeanDefinition(scopeQualifier, SendCommentSideEffect::class, null, ScopedBuilder(0), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition18))
                val beanDefinition19 = BeanDefinition(scopeQualifier, EditCommentConfirmedSideEffect::class, null, DependencyDefinition(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition19))
                val beanDefinition20 = BeanDefinition(scopeQualifier, ReplyClickSideEffect::class, null, DependencyDispatcher(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition20))
                val beanDefinition21 = BeanDefinition(scopeQualifier, CommentsLoadingSideEffect::class, null, DefinitionFactory3(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition21))
                val beanDefinition22 = BeanDefinition(scopeQualifier, MentionInsertSideEffect::class, null, DependencyProvider(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition22))
                val beanDefinition23 = BeanDefinition(scopeQualifier, InputCommentChangedSideEffect::class, null, ScopedEntries(0), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition23))
                val beanDefinition24 = BeanDefinition(scopeQualifier, ReportClickSideEffect::class, null, ScopedDispatcher(0), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition24))
                val beanDefinition25 = BeanDefinition(scopeQualifier, DeleteClickSideEffect::class, null, ScopedService(0), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition25))
                val beanDefinition26 = BeanDefinition(scopeQualifier, EditClickSideEffect::class, null, ScopedRegistrar(0), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition26))
                val beanDefinition27 = BeanDefinition(scopeQualifier, CommentsPagingSideEffect::class, null, DefinitionLambda(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition27))
                val beanDefinition28 = BeanDefinition(scopeQualifier, LoadRepliesSideEffect::class, null, ServiceDefinition2(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition28))
                val beanDefinition29 = BeanDefinition(scopeQualifier, CommentsUpdatedSideEffect::class, null, DefinitionFactory(1), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition29))
                // The store is keyed as JetpackStatefulStore and registered through the same
                // helper as EditCommentUseCase and the Debouncer.
                val beanDefinition30 = BeanDefinition(scopeQualifier, JetpackStatefulStore::class, null, ServiceDefinitionFactory(1), Kind.Scoped, emptyList())
                ScopedRegistrations.register(beanDefinition30, module, module, "module", "factory")
                // Recording the qualifier in module.scopes marks the CommentsFragment scope as
                // declared by this module. It runs only after every definition has been indexed,
                // and then the branch returns Unit.
                module.scopes.add(scopeQualifier)
                return Unit
            }
            1 -> {
                // The cast needs an EnterEmailCodeState argument; any other type throws.
                val state = provider as EnterEmailCodeState
                // Clears only the text of the code input. For example, a state whose
                // codeInputState text is "4821" comes back with that text empty, while every other
                // field of codeInputState and of the outer state is copied unchanged.
                return state.copy(codeInputState = state.codeInputState.copy(text = ""))
            }
            2 -> {
                val module = provider as Module
                // Declares a scope keyed by the SupportViewModel type. The ScopeDSL wraps the same
                // qualifier and module so that registerSupportModule can add its definitions into
                // this scope.
                val scopeQualifier = TypeQualifier(SupportViewModel::class)
                val scopeDsl = ScopeDSL(scopeQualifier, module)
                // The settings state and tracker are scoped, so all side effects resolved in one
                // SupportViewModel scope share one instance of each.
                val beanDefinition = BeanDefinition(scopeQualifier, MyProfileSettingsState::class, null, ServiceDefinition(8), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition))
                val beanDefinition2 = BeanDefinition(scopeQualifier, ProfileSettingsTracker::class, null, ModuleDefinition2(8), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition2))
                // As in the comments scope, StateHolder and ObservableState resolve to one shared
                // scoped instance.
                val beanDefinition3 = BeanDefinition(scopeQualifier, StateHolder::class, null, DependencyDefinition(9), Kind.Scoped, emptyList())
                val stateFactory = ScopedFactories.create(beanDefinition3, module)
                KoinDefinition(module, stateFactory) binds arrayOf(StateHolder::class, ObservableState::class)
                // LogOutUseCase is scoped here instead of being a root singleton, so each
                // SupportViewModel scope gets its own instance.
                val beanDefinition4 = BeanDefinition(scopeQualifier, LogOutUseCase::class, null, DependencyDispatcher(11), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition4))
                val beanDefinition5 = BeanDefinition(scopeQualifier, ProfileSettingsNavSideEffect::class, null, DefinitionFactory2(10), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition5))
                val beanDefinition6 = BeanDefinition(scopeQualifier, LogOutClickSideEffect::class, null, DefinitionFactory3(9), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition6))
                val beanDefinition7 = BeanDefinition(scopeQualifier, OpenLogoutDialogSideEffect::class, null, DependencyProvider(9), Kind.Scoped, emptyList())
                // The factory for OpenLogoutDialogSideEffect comes from ScopedFactories.create,
                // and no binds call follows it, unlike the other ScopedFactories.create calls in
                // this branch.
                ScopedFactories.create(beanDefinition7, module)
                val beanDefinition8 = BeanDefinition(scopeQualifier, NavigationSideEffectHandler::class, null, ScopedEntries(9), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition8))
                val beanDefinition9 = BeanDefinition(scopeQualifier, ErrorSideEffectHandler::class, null, ScopedDispatcher(8), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition9))
                val beanDefinition10 = BeanDefinition(scopeQualifier, ScreenSideEffectHandler::class, null, ScopedService(5), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition10))
                val beanDefinition11 = BeanDefinition(scopeQualifier, SettingsSideEffectHandler::class, null, ServiceDefinition2(8), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition11))
                val beanDefinition12 = BeanDefinition(scopeQualifier, ExitSideEffectHandler::class, null, DefinitionFactory(8), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition12))
                val beanDefinition13 = BeanDefinition(scopeQualifier, TrackProfileEventSideEffect::class, null, ServiceDefinitionFactory(7), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition13))
                val beanDefinition14 = BeanDefinition(scopeQualifier, DispatchEventSideEffect::class, null, DefinitionDispatcher(6), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition14))
                // scopeDsl.scopeQualifier is the qualifier the DSL was built with, so the
                // EventChannel and store below fall into the same SupportViewModel scope as the
                // definitions above.
                val dslQualifier = scopeDsl.scopeQualifier
                val beanDefinition15 = BeanDefinition(dslQualifier, EventChannel::class, null, ModuleDefinition(6), Kind.Scoped, emptyList())
                val factory = ScopedFactories.create(beanDefinition15, module)
                // The EventChannel is also reachable as EffectHandler within this scope, which
                // matches the pattern used for the CommentsFragment scope.
                KoinDefinition(module, factory) binds arrayOf(EffectHandler::class)
                val beanDefinition16 = BeanDefinition(dslQualifier, JetpackStatefulStore::class, null, ServiceDefinitions(6), Kind.Scoped, emptyList())
                ScopedRegistrations.register(beanDefinition16, module, module, "module", "factory")
                // Passing the scope DSL places the support definitions in this same scope. The
                // source argument is the only difference between the three calls in this class:
                // Settings here, AuthGender in case 4 and ForceUpdate in case 7.
                registerSupportModule(scopeDsl, SupportScreenSource.Settings)
                // The scope is recorded before the SupportViewModel definition below, which
                // belongs to the root scope and so is not part of this scope's entries.
                module.scopes.add(scopeQualifier)
                // SupportViewModel itself is registered in the root scope as a Factory, so each
                // request builds a new instance. The scoped definitions above, by contrast, are
                // created at most once per open SupportViewModel scope.
                val beanDefinition17 = BeanDefinition(ScopeRegistry.rootScopeQualifier, SupportViewModel::class, null, DefinitionLambda(8), Kind.Factory, emptyList())
                module.indexPrimaryType(FactoryInstanceFactory(beanDefinition17))
                return Unit
            }
            3 -> {
                // The argument must be Unit; its value is not used further.
                provider as Unit
                // Spreading an empty array passes zero elements, so the result is always an empty
                // list of UserVideoEntity built through RepositoryLists.listOf.
                return RepositoryLists.listOf(*emptyArray<UserVideoEntity>())
            }
            4 -> {
                val module = provider as Module
                // Declares the GenderSurveyScreen scope. Its state, dispatcher, event channel,
                // side effects and store follow the same layout as the other screen scopes.
                val scopeQualifier = TypeQualifier(GenderSurveyScreen::class)
                val scopeDsl = ScopeDSL(scopeQualifier, module)
                val beanDefinition = BeanDefinition(scopeQualifier, StateHolder::class, null, DependencyProvider(20), Kind.Scoped, emptyList())
                val stateFactory = ScopedFactories.create(beanDefinition, module)
                KoinDefinition(module, stateFactory) binds arrayOf(StateHolder::class, ObservableState::class)
                // Within this scope, as with the comments scope, there is a single unqualified
                // Function2 entry, reached by any two-argument function lookup.
                val beanDefinition2 = BeanDefinition(scopeQualifier, Function2::class, null, ScopedService(17), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition2))
                val beanDefinition3 = BeanDefinition(scopeQualifier, ActionDispatcher::class, null, ScopedRegistrar(16), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition3))
                // The EventChannel here is again bound as EffectHandler, so handlers that ask for
                // EffectHandler in this scope get this channel.
                val beanDefinition4 = BeanDefinition(scopeQualifier, EventChannel::class, null, DefinitionLambda(21), Kind.Scoped, emptyList())
                val factory2 = ScopedFactories.create(beanDefinition4, module)
                KoinDefinition(module, factory2) binds arrayOf(EffectHandler::class)
                val beanDefinition5 = BeanDefinition(scopeQualifier, SurveyGenderState::class, null, ServiceDefinition(17), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition5))
                val beanDefinition6 = BeanDefinition(scopeQualifier, ScreenTrack::class, null, ServiceDefinition2(15), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition6))
                val beanDefinition7 = BeanDefinition(scopeQualifier, SurveyGenderStateUpdateSideEffect::class, null, DefinitionFactory(19), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition7))
                val beanDefinition8 = BeanDefinition(scopeQualifier, SurveyGenderTrackSideEffect::class, null, DependencyDefinition(20), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition8))
                // Its body there, factories.DependencyDispatcher 25, exists nowhere (app.di2's case 25 builds the edit
                // profile's submit), nor does a definition of the gender update it takes.
                val beanDefinition9 = BeanDefinition(scopeQualifier, SurveyGenderNextClickedSideEffect::class, null, {
                    // Unlike the neighbouring entries, this definition is an inline lambda run
                    // with the scope as receiver. Each get() resolves from that scope when the
                    // side effect is first created, with its type taken from the constructor
                    // parameter in that position. The fourth argument wraps one resolved value in
                    // UpdateProfileGenderDependencies, and a value that cannot be resolved fails
                    // at that creation rather than when the module is loaded.
                    SurveyGenderNextClickedSideEffect(get(), get(), get(), UpdateProfileGenderDependencies(get()), get(), get()) }, Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition9))
                val beanDefinition10 = BeanDefinition(scopeQualifier, SurveyGenderNavigateSideEffect::class, null, DefinitionFactory2(23), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition10))
                // This store is indexed directly with indexPrimaryType, whereas the comments,
                // settings and force-update branches register their JetpackStatefulStore through
                // ScopedRegistrations.register.
                val beanDefinition11 = BeanDefinition(scopeQualifier, JetpackStatefulStore::class, null, ScopedEntries(20), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition11))
                // EventViewModel is a Factory inside the scope, so each request builds a fresh
                // instance, which can still receive the scope's shared scoped objects.
                val beanDefinition12 = BeanDefinition(scopeQualifier, EventViewModel::class, null, ScopedDispatcher(21), Kind.Factory, emptyList())
                module.indexPrimaryType(FactoryInstanceFactory(beanDefinition12))
                // Adds the support definitions to the gender survey scope, marked with the
                // AuthGender source.
                registerSupportModule(scopeDsl, SupportScreenSource.AuthGender)
                module.scopes.add(scopeQualifier)
                return Unit
            }
            5 -> {
                val builder = provider as EventBuilder
                // Steps into the nested Session token group and requests its Start token. The
                // returned value is discarded, so this branch works only through any effect the
                // call has on the builder, and it returns Unit.
                builder.tokens.nested("Session").tokenFor("Start")
                return Unit
            }
            6 -> {
                val destination = provider as PinCodeDestination
                // Builds the PIN code screen from the destination's args alone; no other field of
                // the destination is read.
                return AuthPinCodeScreen(destination.args)
            }
            7 -> {
                val module = provider as Module
                // Declares the ForceUpdateFragment scope, which follows the same pattern of state,
                // a state holder bound as ObservableState, an event channel bound as
                // EffectHandler, a Function2 and an ActionDispatcher.
                val scopeQualifier = TypeQualifier(ForceUpdateFragment::class)
                val scopeDsl = ScopeDSL(scopeQualifier, module)
                val beanDefinition = BeanDefinition(scopeQualifier, ForceUpdateState::class, null, DependencyDefinition(25), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition))
                val beanDefinition2 = BeanDefinition(scopeQualifier, StateHolder::class, null, HolderDefinitions(0), Kind.Scoped, emptyList())
                val stateFactory = ScopedFactories.create(beanDefinition2, module)
                KoinDefinition(module, stateFactory) binds arrayOf(StateHolder::class, ObservableState::class)
                val beanDefinition3 = BeanDefinition(scopeQualifier, EventChannel::class, null, DefinitionFactory2(28), Kind.Scoped, emptyList())
                val factory3 = ScopedFactories.create(beanDefinition3, module)
                KoinDefinition(module, factory3) binds arrayOf(EffectHandler::class)
                val beanDefinition4 = BeanDefinition(scopeQualifier, Function2::class, null, DefinitionFactory3(24), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition4))
                val beanDefinition5 = BeanDefinition(scopeQualifier, ActionDispatcher::class, null, DependencyProvider(26), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition5))
                // The two handlers are scoped entries keyed by their concrete classes, so anything
                // that needs them in this scope must request those exact types.
                val beanDefinition6 = BeanDefinition(scopeQualifier, EventDispatchHandler::class, null, ScopedEntries(25), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition6))
                val beanDefinition7 = BeanDefinition(scopeQualifier, StateUpdateHandler::class, null, ScopedDispatcher(26), Kind.Scoped, emptyList())
                module.indexPrimaryType(ScopedInstanceFactory(beanDefinition7))
                // As in the comments scope, the store goes through ScopedRegistrations.register
                // instead of a direct indexPrimaryType call.
                val beanDefinition8 = BeanDefinition(scopeQualifier, JetpackStatefulStore::class, null, ScopedService(20), Kind.Scoped, emptyList())
                ScopedRegistrations.register(beanDefinition8, module, module, "module", "factory")
                registerSupportModule(scopeDsl, SupportScreenSource.ForceUpdate)
                module.scopes.add(scopeQualifier)
                return Unit
            }
            8 -> {
                // The argument is a paging response with an unchecked item type; the mapping below
                // casts each element individually.
                val response = provider as PagingListResponse<*>
                // unknown content types are dropped before mapping to entities
                val elements = (response.items as Iterable<*>).filter { it as FeedContentResponse != FeedContentResponse.UnknownContentResponse }
                // The mapping preserves order, so the entities appear in the same sequence as the
                // surviving responses.
                val list2 = elements.map { (it as FeedContentResponse).toEntity() }
                // The response's cursor is carried into the result next to the mapped entities,
                // while the first and third arguments are passed as null.
                return RepositoryLists.create(null, response.cursor, null, list2)
            }
            9 -> {
                // Delegates to defineAppModule, which fills the Module and returns Unit like the
                // other module branches.
                return defineAppModule(provider)
            }
            else -> {
                // This branch is reached for caseIndex 10 and any other value outside 0 to 9,
                // including negatives.
                val list = provider as List<*>
                // Every element must be a ComplaintOptionResponse or the cast throws. Size and
                // order are kept, so three responses give three domain options in the same order,
                // and an empty list gives an empty list.
                return list.map { (it as ComplaintOptionResponse).toDomain() }
            }
        }
    }

    /**
     * Defines root-scope singletons for the challenge APIs, request sending and repository, then
     * the ChallengeFragment scope, then one more root singleton. The provider must be a Module, or
     * the first line throws.
     */
    private fun defineAppModule(provider: Any?): Unit {
        val module = provider as Module
        // The root scope qualifier makes these singletons visible from the root scope and, through
        // it, from the scopes linked to it, such as the ChallengeFragment scope below.
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val beanDefinition = BeanDefinition(scopeQualifier, ChallengeApi::class, null, ServiceDefinition(23), Kind.Singleton, emptyList())
        // A SingleInstanceFactory keeps one instance per Koin container and builds it on first
        // request, unless it is queued below for creation at start.
        val factory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(factory)
        // The create-at-start flag is read once here and applied to every singleton in this
        // method. A change to module._createdAtStart after this point is not picked up.
        val createdAtStart = module._createdAtStart
        // eager singletons are also queued for creation at start
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory)
        }
        // PaidChallengeApi follows the same singleton pattern: it is indexed first and queued for
        // eager creation only when the module-wide flag read above is set.
        val beanDefinition2 = BeanDefinition(scopeQualifier, PaidChallengeApi::class, null, NetworkDefinitions(2), Kind.Singleton, emptyList())
        val factory2 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(factory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory2)
        }
        // MobileApi, RequestSender and ChallengeRepository repeat the same three steps. Each pairs
        // one SingleInstanceFactory with the same createdAtStart check, so all of them are eager
        // or all of them are lazy together.
        val beanDefinition3 = BeanDefinition(scopeQualifier, MobileApi::class, null, DefinitionDispatcher(23), Kind.Singleton, emptyList())
        val factory3 = SingleInstanceFactory(beanDefinition3)
        module.indexPrimaryType(factory3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory3)
        }
        val beanDefinition4 = BeanDefinition(scopeQualifier, RequestSender::class, null, ModuleDefinition(18), Kind.Singleton, emptyList())
        val factory4 = SingleInstanceFactory(beanDefinition4)
        module.indexPrimaryType(factory4)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory4)
        }
        val beanDefinition5 = BeanDefinition(scopeQualifier, ChallengeRepository::class, null, ServiceDefinitions(20), Kind.Singleton, emptyList())
        val factory5 = SingleInstanceFactory(beanDefinition5)
        module.indexPrimaryType(factory5)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory5)
        }
        // Definitions from here down to the module.scopes.add call belong to the ChallengeFragment
        // scope.
        val scopeQualifier2 = TypeQualifier(ChallengeFragment::class)
        // The primary type is EffectHandler, and the bind adds CommonDataEventDispatcher, so both
        // types resolve to one instance per ChallengeFragment scope.
        val beanDefinition6 = BeanDefinition(scopeQualifier2, EffectHandler::class, null, ModuleDefinition2(23), Kind.Scoped, emptyList())
        val factory6 = ScopedFactories.create(beanDefinition6, module)
        KoinDefinition(module, factory6) binds arrayOf(CommonDataEventDispatcher::class, EffectHandler::class)
        // ChallengeState is scoped, so the reducer, side effects and view model resolved within
        // one fragment scope share one state instance.
        val beanDefinition7 = BeanDefinition(scopeQualifier2, ChallengeState::class, null, DependencyFactory(23), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition7))
        // ChallengeViewModel is a Factory inside the fragment scope, so each request creates a new
        // view model, while the scoped collaborators it receives stay shared within that scope.
        val beanDefinition8 = BeanDefinition(scopeQualifier2, ChallengeViewModel::class, null, ServiceBuilder(28), Kind.Factory, emptyList())
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition8))
        // The challenge side effects below are each scoped and keyed by concrete class, with no
        // interface bindings, so they are found only by their own types.
        val beanDefinition9 = BeanDefinition(scopeQualifier2, ChallengeInfoSideEffect::class, null, ServiceBuilders(28), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition9))
        val beanDefinition10 = BeanDefinition(scopeQualifier2, ChallengeAcceptSideEffect::class, null, ModuleDefinitions(28), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition10))
        val beanDefinition11 = BeanDefinition(scopeQualifier2, ChallengeLoadSideEffect::class, null, DefinitionBuilder(27), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition11))
        val beanDefinition12 = BeanDefinition(scopeQualifier2, ChallengeProfileClickSideEffect::class, null, ScopeDefinitions(1), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition12))
        val beanDefinition13 = BeanDefinition(scopeQualifier2, ChallengeShareClickSideEffect::class, null, BindingDefinition(2), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition13))
        val beanDefinition14 = BeanDefinition(scopeQualifier2, ChallengeReloadSideEffect::class, null, BindingDefinition2(2), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition14))
        val beanDefinition15 = BeanDefinition(scopeQualifier2, ChallengeSelectedShareAppSideEffect::class, null, FeatureDefinitionFactory(6), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition15))
        val beanDefinition16 = BeanDefinition(scopeQualifier2, FailPaymentSideEffect::class, null, ScopedDefinitions(4), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition16))
        val beanDefinition17 = BeanDefinition(scopeQualifier2, ChargeChallengeSideEffect::class, null, DeviceDefinitions(5), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition17))
        val beanDefinition18 = BeanDefinition(scopeQualifier2, RetryRefillSideEffect::class, null, ProviderLambda(1), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition18))
        val beanDefinition19 = BeanDefinition(scopeQualifier2, ChallengeAmountSideEffect::class, null, DependencyDefinition(28), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition19))
        // ChallengeLoader is scoped alongside the side effects, so every one of them that takes a
        // loader in this fragment scope gets the same instance.
        val beanDefinition20 = BeanDefinition(scopeQualifier2, ChallengeLoader::class, null, HolderDefinitions(3), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition20))
        val beanDefinition21 = BeanDefinition(scopeQualifier2, ChallengeBannerSideEffect::class, null, DefinitionFactory3(25), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition21))
        val beanDefinition22 = BeanDefinition(scopeQualifier2, ChallengeDetailsSideEffect::class, null, DependencyProvider(28), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition22))
        // In this scope the store is keyed as StatefulStore, not JetpackStatefulStore as in the
        // other scopes, so only a request for StatefulStore reaches this definition.
        val beanDefinition23 = BeanDefinition(scopeQualifier2, StatefulStore::class, null, ScopedEntries(26), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition23))
        val beanDefinition24 = BeanDefinition(scopeQualifier2, ChallengeReducer::class, null, ScopedDispatcher(28), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition24))
        val beanDefinition25 = BeanDefinition(scopeQualifier2, StringMapper::class, null, ScopedService(22), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition25))
        val beanDefinition26 = BeanDefinition(scopeQualifier2, DefaultCache::class, null, ScopedRegistrar(23), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition26))
        // List is keyed by its raw class with type arguments erased, so any unqualified List
        // lookup in this scope gets this one definition, whatever element type is expected.
        val beanDefinition27 = BeanDefinition(scopeQualifier2, List::class, null, DefinitionLambda(26), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition27))
        val beanDefinition28 = BeanDefinition(scopeQualifier2, RangeFormatter::class, null, ServiceDefinition2(22), Kind.Scoped, emptyList())
        module.indexPrimaryType(ScopedInstanceFactory(beanDefinition28))
        // ErrorReporter is a Factory in the fragment scope, so every request produces a new
        // reporter instead of a scope-wide one.
        val beanDefinition29 = BeanDefinition(scopeQualifier2, ErrorReporter::class, null, DefinitionFactory(26), Kind.Factory, emptyList())
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition29))
        // Records the ChallengeFragment scope after all of its entries; the ItemList singleton
        // that follows is keyed by the root qualifier and is not part of this scope.
        module.scopes.add(scopeQualifier2)
        // ItemList is defined as a root singleton after the scoped block and follows the same
        // eager-creation rule as the singletons defined first.
        val beanDefinition30 = BeanDefinition(scopeQualifier, ItemList::class, null, ServiceDefinitionFactory(22), Kind.Singleton, emptyList())
        val factory14 = SingleInstanceFactory(beanDefinition30)
        module.indexPrimaryType(factory14)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory14)
        }
        // Returns Unit, which the case 9 branch passes straight back to its caller.
        return Unit
    }
}
