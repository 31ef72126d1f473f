package app.functions

import app.challenge.askphone.AskPhoneTracker
import analytics.events.EventBuilder
import auth.pincode2.AuthPinCodeState
import app.createchallenge.CreateChallengeViewModel
import app.di14.ModuleDefinition as CreateChallengeStore
import app.schedule.CreateChallengeHandler as CreateChallengeInteractor
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeState
import challenge.state.StateReducer
import app.schedule.CloseSideEffect
import app.schedule.ConditionalDispatchSideEffect
import app.schedule.ConfirmViewHandler
import app.schedule.ExitSideEffect
import app.schedule.ExpiryCheckHandler
import app.schedule.LoadChallengeSideEffect
import app.schedule.NavigateBackSideEffect
import app.schedule.NotificationExpiryHandler
import app.schedule.OpenChallengeSideEffect
import app.schedule.OpenDatePickerSideEffect
import app.schedule.ShowDetailsSideEffect
import app.schedule.ShowErrorSideEffect
import app.schedule.ShowPreviewSideEffect
import app.schedule.UtcWindowHandler
import udf.composite.StatefulStore
import udfandroid.CommonDataEventDispatcher
import udfandroid.LiveDataStateObservable
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment as CreateChallengeScreen
import app.remoteconfig.RemoteConfigRepository as ConfigRepository
import app.mvi.ActionHandler
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.password.PasswordState
import app.region.RegionEntity
import search.module.SearchQualifiers
import search.module.defineModule as screenNameDefinitions
import app.sideeffects.AddPhoneSideEffectHandler
import app.sideeffects.CountryCodeChosenSideEffect
import app.sideeffects.OpenCountryCodesSideEffect
import app.sideeffects.ScreenOpenedSideEffect
import app.sideeffects.SourceTrackingSideEffect
import app.sideeffects.StateObserverSideEffect
import Hn.AddPhoneAction
import Hn.AddPhoneState
import app.mvi.Action
import app.repository.api.DefaultAppVersionRepository
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import form.InputState.EmailFormState
import app.store.JetpackStatefulStore
import app.support.di.registerSupportModule as supportScreenDefinitions
import app.data2.RetrofitOtherUserRepository as UsersRepository
import app.likes.LikesFragmentArgs
import app.network.api.UserApi as UsersApi
import app.repository.api.UserRepository
import app.user.UserCollectionEntity
import app.users.domain.GetUsersUseCase as UsersInteractor
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import app.users.ui.UsersViewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import phone.countries.GetCountriesInfoUseCase as CountryCodes
import phone.PhoneRepository
import phone.countries.CountryIsoCodeStore
import us.calrivo.app.likes.LikesFragment
import us.calrivo.content.region.data.model.ContentRegionsResponse
import us.calrivo.phone.add.ui.compose.AddPhoneScreen
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError
import app.events2.EventEffectHandler
import app.events2.StateUpdateHandler
import app.paymentmethod.sideeffect.AddPaymentMethodClickSideEffect
import app.paymentmethod.sideeffect.ConfirmDeletePaymentMethodSideEffect
import app.paymentmethod.sideeffect.InitializeSideEffect as PaymentInitializeSideEffect
import app.paymentmethod.sideeffect.LoadPaymentMethodSideEffect
import app.paymentmethod.sideeffect.SetPrimaryPaymentMethodSideEffect
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.ReducerAction
import app.payments.StateReducer as PaymentStateReducer
import scopes.StateScope
import screen.ScreenContainer as PaymentMethodComponent
import us.calrivo.app.challenge.android.ChallengeFragment
import udf.composite.ActionDispatcher

private typealias PaymentMethodStore = JetpackStatefulStore<PaymentMethodAction, PaymentMethodState, PaymentEvent>

/** Qualifier of the payment widget's store in the create-challenge scope. */
private const val PAYMENT_METHOD_STORE = "PaymentMethodStore"

/**
 * Shared function body for several small lambdas: state reducers, an analytics
 * tracking block, a region mapper and Koin module declarations, selected by [id].
 */
class KoinModuleLambda(val id: Int) : (Any?) -> Any? {

    /**
     * Any id outside 0 to 9 runs the else branch and registers the LikesFragment scope, and the
     * cast to the type each branch expects throws ClassCastException on the wrong input.
     */
    override fun invoke(o: Any?): Any? = when (id) {
        // Kind 0 dropped: nothing constructs it and its app.form.FormState exists nowhere.
        0 -> throw IllegalArgumentException("unknown kind $id")
        1 -> {
            with(o as Module) {
                // PhoneRepository stores the chosen country's ISO code and offers it as the default
                // country of the list next time.
                single<CountryIsoCodeStore> { get<PhoneRepository>() }
                single { PhoneRepository(get()) } bind DefaultAppVersionRepository::class
                // Everything declared here lives only as long as one AddPhoneScreen scope; each
                // screen instance gets its own store, handlers and side effects, while the two
                // singles above are shared app-wide.
                scope<AddPhoneScreen> {
                    scoped { CountryCodes(get(), get()) }
                    // The screen's tracker, which its side effects take and nothing else declares.
                    scoped { AskPhoneTracker(get()) }
                    // The store: this scope's state holder, effect channel and side effects.
                    scoped {
                        buildStore<Action, AddPhoneState, AddPhoneAction> {
                            state = get()
                            events = get()
                            actionQueue.addSideEffects(
                                get<CountryCodeChosenSideEffect>(), get<ScreenOpenedSideEffect>(), get<AddPhoneSideEffectHandler>(),
                                get<StateObserverSideEffect>(), get<SourceTrackingSideEffect>(), get<OpenCountryCodesSideEffect>(),
                            )
                        }
                    }
                    // Bound as EffectHandler as well, so the side effects' events reach the
                    // store's channel.
                    scoped { EventChannel<AddPhoneAction>() } bind EffectHandler::class
                    scoped { CountryCodeChosenSideEffect(get(), get()) }
                    scoped { ScreenOpenedSideEffect(get(), get(), get()) }
                    scoped { AddPhoneSideEffectHandler(get(), get(), get(), get()) }
                    scoped { StateObserverSideEffect(get()) }
                    scoped { SourceTrackingSideEffect(get(), get()) }
                    scoped { OpenCountryCodesSideEffect(get()) }
                    // Registered under both ObservableState and StateHolder; the countries are
                    // filled in by ScreenOpenedSideEffect.
                    scoped {
                        ObservableState(
                            AddPhoneState(false, ButtonState.DISABLED, ButtonState.ACTIVE, EmailFormState(""), emptyList(), null, "AskPhone")
                        )
                    } binds arrayOf(ObservableState::class, StateHolder::class)
                    // Support screen definitions are added inside this scope, with AskPhone as
                    // their source.
                    supportScreenDefinitions(this, SupportScreenSource.AskPhone)
                }
            }
            // Module and analytics branches run only for their effect on the receiver and return
            // Unit.
            Unit
        }
        2 -> {
            val state = o as PasswordState
            state.withPasswordError(PasswordError.RequestVerificationAttemptsExceed)
        }
        3 -> {
            with(o as Module) {
                // The Firebase config source; Firebase and ConfigDefaults come from configModule.
                single { ConfigRepository(get(), get()) }
            }
            Unit
        }
        4 -> {
            with(o as Module) {
                single<StateHolder.Factory> { JetpackStatefulStore.Factory() }
            }
            Unit
        }
        5 -> {
            // A failed cancel hides the close-authorization alert, so the error can be shown.
            val state = o as AuthPinCodeState
            state.copy(isCloseAuthAlertVisible = false)
        }
        6 -> {
            with(o as EventBuilder) {
                // Builds the event path Create, Challenge, then the Tap action.
                tokens.nested("Create").nested("Challenge").tokenFor("Tap")
                putString("source", "TabBar")
            }
            Unit
        }
        7 -> {
            with(o as Module) {
                scope<CreateChallengeScreen> {
                    scoped { CreateChallengeInteractor(get(), get(), get(), get()) }
                    // The create-challenge store (app.di14.ModuleDefinition builds it); StatefulStore
                    // and ActionHandler resolve to one instance per CreateChallengeScreen scope.
                    scoped { CreateChallengeStore(4).invoke(this, it) as StatefulStore } binds arrayOf(StatefulStore::class, ActionHandler::class)
                    scoped { CommonDataEventDispatcher<CreateCampaignEffect>() } bind EffectHandler::class
                    factory { CreateChallengeViewModel(get(), get(), get<StatefulStore>().stateObservable as LiveDataStateObservable<CreateChallengeState>) }
                    // The reducer and side effects the store above resolves from this scope by class.
                    scoped { StateReducer }
                    scoped { LoadChallengeSideEffect(get(), get()) }
                    scoped { NavigateBackSideEffect(get()) }
                    scoped { OpenDatePickerSideEffect(get(), get()) }
                    scoped { UtcWindowHandler() }
                    scoped { ConfirmViewHandler() }
                    scoped { ShowErrorSideEffect() }
                    scoped { ShowDetailsSideEffect() }
                    scoped { ExitSideEffect() }
                    scoped { ShowPreviewSideEffect(get()) }
                    scoped { OpenChallengeSideEffect(get()) }
                    scoped { NotificationExpiryHandler(get()) }
                    scoped { ExpiryCheckHandler(get()) }
                    scoped { CloseSideEffect(get()) }
                    scoped { ConditionalDispatchSideEffect(get()) }
                    // The payment widget; its store is named apart from this scope's own store and channel.
                    scoped { PaymentMethodComponent(get(named(PAYMENT_METHOD_STORE))) }
                    scoped(named(PAYMENT_METHOD_STORE)) { getKoin().getOrCreateScope<StateScope>(StateScope::class.java.name).get<PaymentMethodStore>() }
                }
                // The payment method list, shared beyond one screen (app.di3.ServiceDefinition2 case 13 clears its
                // state at logout): its state, effect channel and store live in the StateScope scope.
                scope<StateScope> {
                    scoped { ObservableState(PaymentMethodState()) } binds arrayOf(ObservableState::class, StateHolder::class)
                    scoped { EventChannel<PaymentEvent>() }
                    scoped<PaymentMethodStore> {
                        val state: ObservableState<PaymentMethodState> = get()
                        val events: EventChannel<PaymentEvent> = get()
                        val stateUpdater = ActionDispatcher<PaymentMethodState, ReducerAction>(state, PaymentStateReducer())
                        buildStore {
                            this.state = state
                            this.events = events
                            actionQueue.addSideEffects(
                                AddPaymentMethodClickSideEffect(get(), stateUpdater, events), PaymentInitializeSideEffect(events),
                                ConfirmDeletePaymentMethodSideEffect(get(), get(), stateUpdater, events),
                                LoadPaymentMethodSideEffect(get(), stateUpdater, events),
                                SetPrimaryPaymentMethodSideEffect(get(), stateUpdater, events),
                                EventEffectHandler(events), StateUpdateHandler(stateUpdater),
                            )
                        }
                    }
                }
                // The challenge screen's payment widget (its author paying an unpaid challenge), on the same shared store.
                scope<ChallengeFragment> {
                    scoped { PaymentMethodComponent(getKoin().getOrCreateScope<StateScope>(StateScope::class.java.name).get<PaymentMethodStore>()) }
                }
                // Declared with factory, so each request builds a new screen, and each one opens
                // its own scope above.
                factory { CreateChallengeScreen() }
            }
            Unit
        }
        8 -> {
            with(o as Module) {
                single<UserRepository> { UsersRepository(get(), get()) }
                single { get<Retrofit>(named("LightRetrofit")).create(UsersApi::class.java) }
                // The users cache and mapper lines were removed: no such classes exist and nothing resolves them.
                single { UsersInteractor(get(), get()) }
            }
            Unit
        }
        9 -> {
            val regions = o as ContentRegionsResponse
            regions.regions
                .map { region -> RegionEntity(region.id, region.name, region.selected) }
                .sortedWith(compareBy { it.name })
        }
        else -> {
            with(o as Module) {
                scope<LikesFragment> {
                    screenNameDefinitions("users_likes")
                    // The store of the "users_likes" definitions lists the users who liked the video.
                    factory { (args: LikesFragmentArgs) ->
                        UsersViewModel(get(SearchQualifiers("users_likes").rootQualifier) { parametersOf(UserCollectionEntity.Likes(args.videoId)) })
                    }
                }
            }
            Unit
        }
    }
}
