/*
 * One function object stands in for several unrelated lambdas, and the integer selector passed at
 * construction decides which job each instance does. Selectors 0 and 6 act as Koin module
 * declarations, which register fragment-scoped dependencies for two screens; `AppModules` uses
 * selector 0 for the onboarding challenge screen. The remaining selectors map network or state
 * objects to domain values. Each branch casts its untyped argument to the one type it expects, so
 * a caller must pair every selector with the matching input or get a `ClassCastException`.
 */
package app.koin.modules

import onboarding.challenge.accept.OnBoardingChallengeAcceptStore
import ui.onboarding.OnBoardingAdapter
import challengeui.OnBoardingChallengeAcceptViewModel
import app.functions.EmailAddHandler
import email.verification.presentation.EnterEmailCodeState
import app.functions.EmailAddCodeSideEffect
import app.functions.InitializeScreenSideEffect
import timer.TimedLoop
import enterCode.EnterCodeViewModel
import events.CommonDataEventDispatcher
import featuredefinitions.DataDefinitions
import featuredefinitions.ModelDefinitions
import featuredefinitions.RoutingDefinitions
import featuredefinitions.ScreenDefinitions
import format.SpanFormat
import app.onboarding2.ChallengeUploader
import app.onboarding2.FinishIntentHandler
import app.onboarding2.InitializeIntentHandler
import app.onboarding2.NextIntentHandler
import app.onboarding2.OnItemShownIntentHandler
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import payment.PaymentState
import app.payments.mapper.PaymentCardMapper
import presentationdefinitions.CallbackDefinitions
import presentationdefinitions.ChannelDefinitions
import presentationdefinitions.EffectDefinitions
import presentationdefinitions.IntentDefinitions
import presentationdefinitions.StoreDefinitions
import presentationdefinitions.ViewModelDefinitions
import app.profile2.MyProfileState
import routing.ScreenRouter
import scopedefinitions.HandlerDefinitions
import scopedefinitions.StateDefinitions
import screen.ScreenState
import statestore.DefaultEventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.EventChannel
import udf.composite.StatefulStore
import support.registerSupportModule
import us.calrivo.app.email.add.code.EnterEmailCodeFragment
import us.calrivo.app.onboarding.challenge.accept.android.OnBoardingChallengeAcceptFragment
import us.calrivo.network.api.verification.VerificationResponse
import us.calrivo.network.model.ListResponse
import us.calrivo.network.model.payment.ApiPaymentCard
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity
import us.calrivo.report.data.model.ComplaintOptionResponse
import us.calrivo.suggest.data.model.SuggestionResponse
import us.calrivo.suggest.data.model.SuggestionTypeResponse
import us.calrivo.support.controller.SupportScreenSource
import app.auth.entity.VerificationAnswer

// Shared function object: the selector picks which module declaration or response mapper runs.
class ModuleSetup(val selector: Int) : (Any?) -> Any? {

    /**
     * Unchecked casts are needed because the input arrives as `Any?` and the generic element types
     * cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(dto: Any?): Any? {
        // The selector is fixed per instance, so every call on one instance runs the same branch.
        return when (selector) {
            // Used as `Module.() -> Unit`, so `dto` is the module receiver being configured.
            0 -> {
                val module = dto as Module
                // Scoped definitions below yield one instance per
                // `OnBoardingChallengeAcceptFragment` scope, shared by everything resolved inside
                // it.
                module.scope<OnBoardingChallengeAcceptFragment> {
                    scoped<OnBoardingChallengeAcceptStore>(definition = ModelDefinitions(5) as Definition<OnBoardingChallengeAcceptStore>)
                    scoped<OnBoardingAdapter>(definition = StoreDefinitions(4) as Definition<OnBoardingAdapter>)
                    // The single channel instance is also resolvable as
                    // `CommonDataEventDispatcher`, so both lookups get the same object within the
                    // scope.
                    scoped<EventChannel>(definition = ChannelDefinitions(4) as Definition<EventChannel>) binds
                        arrayOf(CommonDataEventDispatcher::class, EventChannel::class)
                    scoped<Function2<*, *, *>>(definition = CallbackDefinitions(4) as Definition<Function2<*, *, *>>)
                    scoped<StatefulStore.Config>(definition = ViewModelDefinitions(4) as Definition<StatefulStore.Config>)
                    scoped<InitializeIntentHandler>(definition = IntentDefinitions(4) as Definition<InitializeIntentHandler>)
                    scoped<NextIntentHandler>(definition = EffectDefinitions(4) as Definition<NextIntentHandler>)
                    scoped<OnItemShownIntentHandler>(definition = HandlerDefinitions(5) as Definition<OnItemShownIntentHandler>)
                    scoped<FinishIntentHandler>(definition = StateDefinitions(6) as Definition<FinishIntentHandler>)
                    scoped<ChallengeUploader>(definition = DataDefinitions(5) as Definition<ChallengeUploader>)
                    scoped<ScreenRouter>(definition = RoutingDefinitions(3) as Definition<ScreenRouter>)
                    // A factory, unlike the scoped entries, builds a fresh view model on every
                    // resolution while reusing the scope's shared dependencies.
                    factory<OnBoardingChallengeAcceptViewModel>(definition = ScreenDefinitions(3) as Definition<OnBoardingChallengeAcceptViewModel>)
                }
                // Returning `Unit` matches the declaration lambda's return type.
                Unit
            }
            // Returns only the profile held by the state, dropping the rest.
            1 -> (dto as MyProfileState).profile
            2 -> {
                val response = dto as ListResponse<*>
                // The list is cast without checking its elements, so a wrong element type fails
                // only when the filter reads it; items of `Unknown` type are dropped before
                // mapping, so three items with one unknown yield two domain objects.
                val suggestions = (response.items as Iterable<SuggestionResponse>)
                    .filter { it.type != SuggestionTypeResponse.Unknown }
                suggestions.map { it.toDomain() }
            }
            // `copy` keeps every other field and only turns loading on.
            3 -> (dto as ScreenState).copy(isLoading = true)
            4 -> {
                val response = dto as VerificationResponse
                // A null `isVerified` becomes false, so the answer always holds a definite
                // boolean.
                VerificationAnswer(
                    response.id,
                    response.type,
                    response.status,
                    response.isSent,
                    response.isVerified == true
                )
            }
            // Wraps the payment state's id in a `SpanFormat`.
            5 -> SpanFormat((dto as PaymentState).id)
            6 -> {
                val module = dto as Module
                // Same pattern as selector 0, here for the email code entry screen.
                module.scope<EnterEmailCodeFragment> {
                    scoped<EnterEmailCodeState>(definition = StateDefinitions(22) as Definition<EnterEmailCodeState>)
                    // One store instance also answers lookups for `ObservableState`.
                    scoped<StatefulStore>(definition = DataDefinitions(21) as Definition<StatefulStore>) binds
                        arrayOf(StatefulStore::class, ObservableState::class)
                    scoped<EmailAddHandler>(definition = ModelDefinitions(22) as Definition<EmailAddHandler>)
                    // The default channel is registered so requests for `EventChannel` resolve to
                    // it.
                    scoped<DefaultEventChannel>(definition = RoutingDefinitions(18) as Definition<DefaultEventChannel>) bind
                        EventChannel::class
                    scoped<EmailAddCodeSideEffect>(definition = ScreenDefinitions(17) as Definition<EmailAddCodeSideEffect>)
                    scoped<InitializeScreenSideEffect>(definition = StoreDefinitions(22) as Definition<InitializeScreenSideEffect>)
                    scoped<TimedLoop>(definition = ChannelDefinitions(18) as Definition<TimedLoop>)
                    scoped<JetpackStatefulStore>(definition = CallbackDefinitions(16) as Definition<JetpackStatefulStore>)
                    // A new view model on each request, built from the scoped pieces above.
                    factory<EnterCodeViewModel>(definition = ViewModelDefinitions(20) as Definition<EnterCodeViewModel>)
                    // Adds the support module's definitions to this same scope, tagged with the
                    // email code confirmation source.
                    registerSupportModule(SupportScreenSource.ConfirmCodeByEmail)
                }
                Unit
            }
            // Maps every complaint option in order; an empty list gives an empty list.
            7 -> {
                val list = dto as List<*>
                (list as Iterable<ComplaintOptionResponse>).map { it.toDomain() }
            }
            else -> {
                // Any selector other than 0 to 7, such as 8 or -1, ends up here.
                val list = dto as List<*>
                // The output keeps the input order, one payment method per card.
                val result = arrayListOf<PaymentMethodEntity>()
                // Each card goes through `PaymentCardMapper`, so three cards give a list of three
                // entities.
                for (card in list as Iterable<ApiPaymentCard>) {
                    result.add(PaymentCardMapper.toDomain(card))
                }
                result
            }
        }
    }
}
