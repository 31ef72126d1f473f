/*
 * Bundles several unrelated one-argument functions into a single Function1 class, and the index
 * fixed at construction decides which body invoke runs. Indices 1, 2 and 9 map response or link
 * data to an entity or a navigation destination, 4 and 7 return changed copies of screen state,
 * and 8 formats a byte as hex. Indices 3, 5, 6 and 11 treat the argument as a Koin Module,
 * register definitions into it and return Unit. Any other index hands back the argument cast to
 * ServerSettingsResponse. The only field is the immutable index, so one instance may be invoked
 * any number of times.
 */
package app.functions

import app.link.LinkDataEntity
import app.password.PasswordState
import app.users.UsersState
import us.calrivo.challenge.data.model.ChallengeResponse
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.network.model.ServerSettingsResponse
import us.calrivo.network.model.user.MyProfileResponse
import us.calrivo.ui.entity.button.ButtonState
import apiprocessor.ApiResultProcessor
import app.auth.api.EmailAuthApi
import app.auth.verification.GetAuthOptionsStateUseCase
import app.auth2.AuthChallengeApi
import app.challenge.ChallengeInstructionState
import app.contract.Listener
import app.instructions.AppContextHolder
import app.instructions.InstructionsScreenDeps
import app.comments.data.CommentApi as CommentsApi
import app.network.api.ServerSettingsApi
import app.network.api.SessionApi
import app.verification.TwoFaApi
import app.network.api.TwoFactorPasswordApi
import app.network.api.UserApi
import app.video.repository.UserVideoApi
import app.network.api.UserBlockApi
import app.network.api.PaymentCardApi
import app.network.profile.ProfileApi
import app.network.api.UnauthorizedSessionApi
import app.pincode2.PincodeApi
import app.repository.api.TextProvider
import app.sideeffect.StateUpdateSideEffect
import app.sideeffect.SupportClickSideEffect
import app.sideeffect.TermsOfUseClickSideEffect
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.support.di.registerSupportModule
import email.add.data.EmailAddApi
import app.verification.VerificationAuthApi
import auth.AuthApi
import auth.eventhandler.AuthMethodSelectionViewModel
import auth.screen.TrackHolder
import auth.screen.TrackWrapper
import auth.sideeffect.AuthorizeWithCodeSideEffect
import auth.sideeffect.CornerClickSideEffect
import auth.sideeffect.EmailScreenOpenedSideEffect
import auth.sideeffect.EventForwardSideEffect
import auth.sideeffect.ScreenOpenedSideEffect
import auth.sideeffect.ScreenStateUpdateSideEffect
import auth.sideeffect.StartAuthorizationSideEffect
import bindings.ApiResultProcessorBindings
import bindings.CommentsBindings
import bindings.ProfileBindings
import bindings.ServerSettingsBindings
import bindings.SessionBindings
import bindings.SuggestionBindings
import bindings.TextProviderBindings
import bindings.UnauthorizedSessionBindings
import bindings.UserVideoBindings
import builders.ChallengeInstructionBuilders
import builders.InstructionsScreenBuilders
import creators.StateUpdateCreators
import definitions.DeviceApiDefinitions
import device.api.DeviceApi
import deviceinfo.storage.StorageDependencies
import domain.deviceinfo.DeviceInfoUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import factories.DeviceInfoFactories
import factories.EmailAddFactories
import factories.ListenerFactories
import factories.StorageFactories
import factories.StoreIdCacheFactories
import factories.TwoFaFactories
import factories.TwoFactorPasswordFactories
import factories.UserBlockFactories
import kotlin.reflect.KClass
import makers.StoreMakers
import makers.SupportClickMakers
import makers.TermsOfUseMakers
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import providers.PaymentCardProviders
import storecache.StoreIdCache
import suggest.SuggestionApi
import udf.composite.ActionDispatcher
import us.calrivo.auth.compose.auth.method.AuthMethodSelectionScreen
import us.calrivo.support.controller.SupportScreenSource

// Koin module declarations and state mappers, selected by case index.
class DefinitionLambda(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * The Definition casts below are unchecked because generics are erased at runtime, so they
     * never fail when run; their type argument only chooses the Koin type key that the reified
     * single, scoped or factory call registers the definition under.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch casts p1 to the type it expects, so a wrong argument type throws
        // ClassCastException and a null argument throws NullPointerException before any work is
        // done.
        when (caseIndex) {
            1 -> {
                val response = p1 as MyProfileResponse
                // The result comes entirely from the toMyProfileEntity extension on the response;
                // nothing else in this branch changes it.
                return response.toMyProfileEntity()
            }

            2 -> {
                val response = p1 as ChallengeResponse
                // As in case 1, the mapping is delegated wholly to the response's toEntity
                // extension.
                return response.toEntity()
            }

            4 -> {
                val state = p1 as PasswordState
                // copy keeps every other PasswordState field as it was and only forces the proceed
                // button to ACTIVE, whatever its previous state.
                return state.copy(proceedButtonState = ButtonState.ACTIVE)
            }

            7 -> {
                val state = p1 as UsersState
                // Only pagingState is replaced, by the value withLoading returns when given
                // isRefresh = false; the rest of UsersState is carried over unchanged.
                return state.copy(pagingState = state.pagingState.withLoading(isRefresh = false))
            }

            8 -> {
                val byte = p1 as Byte
                // Two lowercase hex digits, zero padded: 10 gives "0a", and a negative byte is
                // formatted as its unsigned value, so -1 gives "ff".
                return "%02x".format(byte)
            }

            9 -> {
                // The cast only checks that the argument is a LinkDataEntity; its contents are
                // ignored and the Settings destination is returned for every link.
                p1 as LinkDataEntity
                return NavigationDestination.Settings
            }

            3 -> {
                // Cases 3, 5, 6 and 11 act as module bodies: they add definitions to the given
                // Module and the caller only sees Unit.
                val module = p1 as Module
                with(module) {
                    // With single, Koin keeps one instance per type key for the whole application
                    // and builds it on first resolution; that key here is DeviceApi, taken from
                    // the cast.
                    single(definition = DeviceApiDefinitions(10) as Definition<DeviceApi>)
                    single(definition = StorageFactories(9) as Definition<StorageDependencies>)
                    single(definition = ListenerFactories(10) as Definition<Listener>)
                    single(definition = DeviceInfoFactories(9) as Definition<DeviceInfoUseCase>)
                    // This definition carries the store_id_cache qualifier, so a lookup of
                    // StoreIdCache has to use that same name to find it.
                    single(
                        named("store_id_cache"),
                        definition = StoreIdCacheFactories(10) as Definition<StoreIdCache>
                    )
                    single(definition = TextProviderBindings(8) as Definition<TextProvider>)
                }
                // Unit is returned so that this branch still satisfies the Any? result type of
                // invoke.
                return Unit
            }

            5 -> {
                val module = p1 as Module
                with(module) {
                    // Each line in this block registers one application-wide singleton, and the
                    // type after "as" on that line is what it will be resolved as.
                    single(definition = ApiResultProcessorBindings(12) as Definition<ApiResultProcessor>)
                    single(definition = StorageFactories(10) as Definition<VerificationAuthApi>)
                    single(definition = ListenerFactories(11) as Definition<AuthChallengeApi>)
                    single(definition = DeviceInfoFactories(10) as Definition<EmailAuthApi>)
                    single(definition = StoreIdCacheFactories(11) as Definition<AuthApi>)
                    single(definition = TextProviderBindings(9) as Definition<UserApi>)
                    single(definition = ProfileBindings(8) as Definition<ProfileApi>)
                    single(definition = ServerSettingsBindings(8) as Definition<ServerSettingsApi>)
                    single(definition = UnauthorizedSessionBindings(8) as Definition<UnauthorizedSessionApi>)
                    single(definition = SuggestionBindings(10) as Definition<SuggestionApi>)
                    single(definition = CommentsBindings(11) as Definition<CommentsApi>)
                    single(definition = UserVideoBindings(10) as Definition<UserVideoApi>)
                    single(definition = SessionBindings(10) as Definition<SessionApi>)
                    single(definition = TwoFactorPasswordFactories(10) as Definition<TwoFactorPasswordApi>)
                    single(definition = TwoFaFactories(10) as Definition<TwoFaApi>)
                    single(definition = EmailAddFactories(7) as Definition<EmailAddApi>)
                    single(definition = UserBlockFactories(8) as Definition<UserBlockApi>)
                    single(definition = PaymentCardProviders(11) as Definition<PaymentCardApi>)
                    single(definition = DeviceApiDefinitions(11) as Definition<PincodeApi>)
                }
                return Unit
            }

            6 -> {
                val module = p1 as Module
                with(module) {
                    // Definitions in this block exist only inside Koin scopes linked to
                    // AuthMethodSelectionScreen, so they resolve only through such a scope and not
                    // from the root.
                    scope<AuthMethodSelectionScreen> {
                        scoped(definition = UnauthorizedSessionBindings(10) as Definition<GetAuthOptionsStateUseCase>)
                        // binds adds StateHolder and ObservableState as further keys for the same
                        // scoped instance, so asking for either type returns one shared object
                        // within the scope.
                        scoped(definition = TwoFaFactories(12) as Definition<StateHolder<*>>) binds
                            arrayOf<KClass<*>>(StateHolder::class, ObservableState::class)
                        scoped(definition = EmailAddFactories(9) as Definition<Function2<*, *, *>>)
                        scoped(definition = DeviceApiDefinitions(13) as Definition<ActionDispatcher<*, *>>)
                        // The single scoped EventChannel instance can also be resolved as
                        // EffectHandler through this extra binding.
                        scoped(definition = StorageFactories(12) as Definition<EventChannel<*>>) bind
                            EffectHandler::class
                        scoped(definition = ListenerFactories(13) as Definition<StartAuthorizationSideEffect>)
                        scoped(definition = DeviceInfoFactories(12) as Definition<AuthorizeWithCodeSideEffect>)
                        scoped(definition = StoreIdCacheFactories(13) as Definition<EventForwardSideEffect>)
                        scoped(definition = TextProviderBindings(10) as Definition<CornerClickSideEffect>)
                        scoped(definition = ProfileBindings(10) as Definition<ScreenOpenedSideEffect>)
                        scoped(definition = SuggestionBindings(11) as Definition<ScreenStateUpdateSideEffect>)
                        scoped(definition = ApiResultProcessorBindings(14) as Definition<EmailScreenOpenedSideEffect>)
                        scoped(definition = CommentsBindings(13) as Definition<TrackHolder>)
                        scoped(definition = UserVideoBindings(12) as Definition<TrackWrapper>)
                        scoped(definition = SessionBindings(12) as Definition<JetpackStatefulStore<*, *, *>>)
                        // The scope DSL receiver is passed on so that registerSupportModule can
                        // add to this same scope, tagged with the AuthMethodSelection source.
                        registerSupportModule(this, SupportScreenSource.AuthMethodSelection)
                        // factory, unlike scoped, builds a new view model on every resolution,
                        // even within the same scope.
                        factory(definition = TwoFactorPasswordFactories(12) as Definition<AuthMethodSelectionViewModel>)
                    }
                }
                return Unit
            }

            11 -> {
                val module = p1 as Module
                with(module) {
                    // This scope is keyed by InstructionsScreenDeps, the type that is registered
                    // as a singleton after the block.
                    scope<InstructionsScreenDeps> {
                        // The factory entries in this scope are rebuilt on each request, while the
                        // two scoped entries below keep one instance per scope.
                        factory(definition = ChallengeInstructionBuilders(2) as Definition<ChallengeInstructionState>)
                        factory(definition = TextProviderBindings(29) as Definition<AppContextHolder>)
                        // One instance serves as both StateHolder and ObservableState, so
                        // everything resolved through the scope shares the same state object.
                        scoped(definition = ProfileBindings(25) as Definition<ObservableState<*>>) binds
                            arrayOf<KClass<*>>(StateHolder::class, ObservableState::class)
                        factory(definition = ServerSettingsBindings(23) as Definition<Function2<*, *, *>>)
                        scoped(definition = UnauthorizedSessionBindings(24) as Definition<EventChannel<*>>) bind
                            EffectHandler::class
                        factory(definition = SuggestionBindings(27) as Definition<ActionDispatcher<*, *>>)
                        factory(definition = StateUpdateCreators(2) as Definition<StateUpdateSideEffect>)
                        factory(definition = SupportClickMakers(0) as Definition<SupportClickSideEffect>)
                        factory(definition = TermsOfUseMakers(0) as Definition<TermsOfUseClickSideEffect>)
                        factory(definition = StoreMakers(0) as Definition<JetpackStatefulStore<*, *, *>>)
                    }
                    // It is declared outside the scope, so InstructionsScreenDeps can be resolved
                    // from the root; registration order within the module does not matter because
                    // resolution only happens later.
                    single(definition = InstructionsScreenBuilders(3) as Definition<InstructionsScreenDeps>)
                }
                return Unit
            }

            else -> {
                // Every index without a branch of its own, such as 0 or 10, returns the argument
                // unchanged as a ServerSettingsResponse, and throws if it is of another type.
                return p1 as ServerSettingsResponse
            }
        }
    }
}
