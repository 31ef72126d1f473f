/*
 * Holds two callbacks: branch 5 fills a Koin module for the two-factor change-password screen, and
 * branch 7 maps a network user page to a repository list. In branch 5, PasswordChangeState is a
 * module-wide singleton, while every other definition is scoped to TwoFAChangePasswordFragment.
 * Each fragment scope therefore builds its own store, dispatcher, side effects, use cases and
 * validators, and drops them when that scope closes.
 */
package app.callbacks3

import app.mvi.EffectHandler
import app.mvi.StateHolder
import sources.DispatchEffectDefinitions
import app.di4.DefinitionLambda as StateDefinitions
import org.koin.core.definition.Definition
import sources.StateHolderDefinitions
import effectdi.HandlerDefinitions
import effectdi.RepeatTextEffectDefinitions
import effectdi.StateEffectDefinitions
import effectdi.TextEffectDefinitions
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import twofa.domain.PasswordPatterns
import twofa.domain.UpdateCredentialsUseCase
import twofa.domain.ValidatePasswordStrengthUseCase
import app.password2.ChangePasswordHandler
import app.password2.DispatchEventSideEffect
import app.password2.NewPasswordTextChangedSideEffect
import app.password2.PasswordStateSideEffect
import app.password2.RepeatPasswordTextChangedSideEffect
import twofa.password.PasswordChangeState
import app.repository.api.RepositoryLists
import scopedi.EventDefinitions
import scopedi.FeatureDefinitions
import scopedi.PatternDefinitions
import scopedi.ReducerDefinitions
import scopedi.StoreDefinitions
import scopedi.UseCaseDefinitions
import scopedi.ValidatorDefinitions
import udf.composite.ActionDispatcher
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.support.di.registerSupportModule
import us.calrivo.app.twofa.password.change.TwoFAChangePasswordFragment
import us.calrivo.network.model.user.ApiUserList
import us.calrivo.support.controller.SupportScreenSource

/**
 * Each instance runs one fixed branch chosen by caseIndex, so one class serves several unrelated
 * callbacks. An index that nothing uses throws.
 */
class SwitchingMapper(
    @JvmField val caseIndex: Int,
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any =
        when (caseIndex) {
            5 -> {
                val module = p1 as Module
                // single keeps one PasswordChangeState for the whole Koin container, so it
                // outlives each fragment scope.
                module.single<PasswordChangeState>(definition = StateDefinitions(27) as Definition<PasswordChangeState>)
                // Definitions that live as long as the change-password screen's scope
                module.scope<TwoFAChangePasswordFragment> {
                    // binds lets the same scoped instance be resolved as StateHolder or
                    // ObservableState without a second definition.
                    scoped<StateHolder<*>>(definition = StateHolderDefinitions(27)) binds arrayOf(StateHolder::class, ObservableState::class)
                    scoped<Function2<*, *, *>>(definition = ReducerDefinitions(20))
                    scoped<ActionDispatcher<*, *>>(definition = FeatureDefinitions(22))
                    // The one EventChannel instance also answers requests for EffectHandler within
                    // the scope.
                    scoped<EventChannel<*>>(definition = EventDefinitions(27)) bind EffectHandler::class
                    scoped<UpdateCredentialsUseCase>(definition = UseCaseDefinitions(25))
                    scoped<PasswordStateSideEffect>(definition = StateEffectDefinitions(24))
                    scoped<ChangePasswordHandler>(definition = HandlerDefinitions(28))
                    scoped<NewPasswordTextChangedSideEffect>(definition = TextEffectDefinitions(25))
                    scoped<RepeatPasswordTextChangedSideEffect>(definition = RepeatTextEffectDefinitions(27))
                    scoped<DispatchEventSideEffect>(definition = DispatchEffectDefinitions(27))
                    scoped<JetpackStatefulStore<*, *, *>>(definition = StoreDefinitions(23))
                    scoped<PasswordPatterns>(definition = PatternDefinitions(22))
                    scoped<ValidatePasswordStrengthUseCase>(definition = ValidatorDefinitions(21))
                    // Passed this scope DSL, so any definitions it declares there belong to the
                    // fragment scope.
                    registerSupportModule(this, SupportScreenSource.TFAChangePassword)
                }
                Unit
            }
            // Unlike branch 5, this branch returns a value: the built repository list.
            7 ->
                (p1 as ApiUserList).let {
                    // map keeps the API order; an empty user list gives an empty model list.
                    val users = it.users.map { user -> user.toModel() }
                    // The three page tokens pass through unchanged alongside the converted users.
                    RepositoryLists.create(it.pageToken, it.nextPageToken, it.prevPageToken, users)
                }
            else -> throw IllegalArgumentException("kind $caseIndex")
        }
}
