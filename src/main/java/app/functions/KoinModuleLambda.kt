package app.functions

import analytics.events.EventBuilder
import nav.ActivityFeedState
import app.challenge.CreateChallengeInteractor
import app.challenge.CreateChallengeScreen
import app.config.ConfigRepository
import app.form.FormState
import app.mvi.ActionHandler
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.password.PasswordState
import app.region.RegionEntity
import app.screen.di.screenNameDefinitions
import app.sideeffects.AddPhoneSideEffectHandler
import app.sideeffects.CountryCodeChosenSideEffect
import app.sideeffects.OpenCountryCodesSideEffect
import app.sideeffects.ScreenOpenedSideEffect
import app.sideeffects.SourceTrackingSideEffect
import app.sideeffects.StateObserverSideEffect
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.support.di.supportScreenDefinitions
import app.users.api.UsersApi
import app.users.cache.UsersCache
import app.users.data.UsersRepository
import app.users.domain.UsersInteractor
import app.users.mapper.UsersMapper
import app.users.ui.UsersViewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import phone.CountryCodes
import phone.PhoneRepository
import phone.countries.CountryIsoCodeStore
import us.calrivo.app.likes.LikesFragment
import us.calrivo.content.region.data.model.ContentRegionsResponse
import us.calrivo.phone.add.ui.compose.AddPhoneScreen
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError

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
        0 -> {
            val state = o as FormState
            // Show progress on the button and clear the input's error text
            state.copy(
                buttonState = ButtonState.LOADING,
                input = state.input.copy(error = "")
            )
        }
        1 -> {
            with(o as Module) {
                single { CountryIsoCodeStore(get()) }
                single { PhoneRepository(get()) }
                // Everything declared here lives only as long as one AddPhoneScreen scope; each
                // screen instance gets its own store, handlers and side effects, while the two
                // singles above are shared app-wide.
                scope<AddPhoneScreen> {
                    scoped { CountryCodes(get()) }
                    // Registered under both JetpackStatefulStore and StateHolder, so asking for
                    // either type inside this scope gives the same scoped instance.
                    scoped { JetpackStatefulStore(get()) } binds arrayOf(JetpackStatefulStore::class, StateHolder::class)
                    // Bound as EventChannel as well, so code that sends events through
                    // EventChannel reaches this scope's ActionHandler.
                    scoped { ActionHandler(get()) } bind EventChannel::class
                    scoped { CountryCodeChosenSideEffect(get()) }
                    scoped { ScreenOpenedSideEffect(get()) }
                    scoped { AddPhoneSideEffectHandler(get()) }
                    scoped { StateObserverSideEffect(get()) }
                    scoped { SourceTrackingSideEffect(get()) }
                    scoped { OpenCountryCodesSideEffect(get()) }
                    scoped { EffectHandler(get()) }
                    // Support screen definitions are added inside this scope, with AskPhone as
                    // their source.
                    supportScreenDefinitions(SupportScreenSource.AskPhone)
                }
            }
            // Module and analytics branches run only for their effect on the receiver and return
            // Unit.
            Unit
        }
        2 -> {
            val state = o as PasswordState
            state.withError(PasswordError.RequestVerificationAttemptsExceed)
        }
        3 -> {
            with(o as Module) {
                single { ConfigRepository(get()) }
            }
            Unit
        }
        4 -> {
            with(o as Module) {
                single { JetpackStatefulStore.Factory() }
            }
            Unit
        }
        5 -> {
            val state = o as ActivityFeedState
            state.copy(isLoading = false)
        }
        6 -> {
            with(o as EventBuilder) {
                // Builds the event path Create, Challenge, then the Tap action.
                path.then("Create").then("Challenge").action("Tap")
                property("source", "TabBar")
            }
            Unit
        }
        7 -> {
            with(o as Module) {
                scope<CreateChallengeScreen> {
                    scoped { CreateChallengeInteractor(get()) }
                    // Same double binding as the phone screen: StateHolder and
                    // JetpackStatefulStore resolve to one instance per CreateChallengeScreen
                    // scope.
                    scoped { JetpackStatefulStore(get()) } binds arrayOf(JetpackStatefulStore::class, StateHolder::class)
                    scoped { ActionHandler(get()) } bind EventChannel::class
                    scoped { EffectHandler(get()) }
                }
                // Declared with factory, so each request builds a new screen, and each one opens
                // its own scope above.
                factory { CreateChallengeScreen() }
            }
            Unit
        }
        8 -> {
            with(o as Module) {
                single { UsersRepository(get()) }
                single { UsersApi(get()) }
                single { UsersCache(get()) }
                single { UsersInteractor(get()) }
                single { UsersMapper() }
            }
            Unit
        }
        9 -> {
            val regions = o as ContentRegionsResponse
            regions.regions
                .map { region -> RegionEntity(region.code, region.name, region.selected) }
                .sortedWith(compareBy { it.name })
        }
        else -> {
            with(o as Module) {
                scope<LikesFragment> {
                    screenNameDefinitions("users_likes")
                    factory { UsersViewModel(get()) }
                }
            }
            Unit
        }
    }
}
