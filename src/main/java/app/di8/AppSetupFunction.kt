/*
 * Runs one of several unrelated conversions or setup steps, chosen by selector. Each case takes
 * its input as Any and casts it to the type it expects, so an input of the wrong type fails with a
 * ClassCastException. Some cases turn network list responses into RepositoryLists pages, and one
 * marks an upload state's button active. Two cases register Koin definitions into a Module, and
 * one applies screen bindings to a Voyager ScreenRegistry. The setup cases return Unit, since the
 * result type is Any.
 */
package app.di8

import app.eula.state.TrackHolder
import app.link.LinkDataEntity
import navigation.screens.ScreenBindings
import app.repository.api.RepositoryLists
import app.paymentmethod.factory.DeletePaymentMethodQueryFactory
import app.paymentmethod.factory.GetPaymentMethodSearchQueryFactory
import app.paymentmethod.factory.GetRegisterPaymentMethodSearchQueryFactory
import app.paymentmethod.factory.SetPrimaryPaymentMethodSearchQueryFactory
import app.store.EventChannel
import app.eula.state.EulaScreen
import app.eula.state.NavigationAction
import app.mvi.Action
import app.store.buildStore
import app.store.ObservableState
import app.termsofuse.AcceptEulaSideEffect
import app.termsofuse.InitializeSideEffect
import app.termsofuse.OpenUserAgreementSideEffect
import app.termsofuse.PrivacyPolicyClickSideEffect
import app.termsofuse.TermsOfUseSideEffect
import app.upload.UploadVideoState
import cafe.adriel.voyager.core.registry.ScreenRegistry
import eula.screen.EulaViewModel
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import us.calrivo.app.start.eula.EulaFragment
import us.calrivo.challenge.data.model.ChallengeListResponse
import us.calrivo.entity.navigation.LinkEntity
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.network.model.user.ApiUserList
import us.calrivo.ui.entity.button.ButtonState
import kotlin.reflect.KClass

// Several small functions share this class; the selector picks the one that runs.
class AppSetupFunction(
    val selector: Int,
) : (Any) -> Any {
    /**
     * The argument named module is a Koin Module only in cases 2 and 4; in the other cases it is a
     * state, response, link entity, flag or registry.
     */
    override fun invoke(module: Any): Any = when (selector) {
        // Returns a copy of the upload state that differs only in its button being ACTIVE; the
        // input state object is left unchanged.
        0 -> (module as UploadVideoState).copy(uploadButtonState = ButtonState.ACTIVE)

        // Maps a challenge response to a page of entities, keeping its three page tokens as given
        // and converting each result with toEntity.
        1 -> {
            val response = module as ChallengeListResponse
            RepositoryLists.create(response.pageToken, response.nextPageToken, response.prevPageToken, response.challenges.map { it.toEntity() })
        }

        2 -> {
            with(module as Module) {
                // Each factory is a single, so Koin creates one instance on first request and
                // shares it for the container's lifetime; every get() is resolved by type from
                // that container.
                single { SetPrimaryPaymentMethodSearchQueryFactory(get()) }

                // The two deep-link providers are told apart only by their qualifiers (app/alerts
                // ModuleSetupLambda case 3).
                single {
                    GetRegisterPaymentMethodSearchQueryFactory(
                        get(),
                        get(named("SUCCESS_DEEPLINK_PROVIDER")),
                        get(named("ERROR_DEEPLINK_PROVIDER")),
                    )
                }

                single { GetPaymentMethodSearchQueryFactory(get()) }

                single { DeletePaymentMethodQueryFactory(get()) }
            }
            // Unit is returned because module setup produces no value but the function must still
            // return Any.
            Unit
        }

        3 -> {
            val entity = LinkEntity.Settings
            module as LinkDataEntity
            // The Settings destination is returned whatever the LinkDataEntity holds.
            NavigationDestination.Settings
        }

        4 -> {
            with(module as Module) {
                // Definitions in this block belong to a scope tied to EulaFragment, so each
                // fragment scope gets its own state, channel, side effects and store. The factory
                // creates a new EulaViewModel on every request.
                scope<EulaFragment> {
                    factory { EulaViewModel(get()) }
                    scoped { TrackHolder(get()) }
                    // The same state instance is exposed as both StateHolder and ObservableState.
                    scoped<StateHolder<*>> { ObservableState(EulaScreen()) } binds arrayOf<KClass<*>>(
                        StateHolder::class,
                        ObservableState::class
                    )
                    scoped { AcceptEulaSideEffect(get(), get(), get(), get()) }
                    scoped { InitializeSideEffect(get(), get(), get(), get(), get(), get()) }
                    scoped { PrivacyPolicyClickSideEffect(get(), get()) }
                    scoped { TermsOfUseSideEffect(get(), get()) }
                    scoped { OpenUserAgreementSideEffect(get(), get()) }
                    // Binding the channel as EffectHandler makes requests for EffectHandler within
                    // this scope resolve to this same channel instance.
                    scoped { EventChannel<NavigationAction>() } bind EffectHandler::class
                    scoped {
                        buildStore<Action, EulaScreen, NavigationAction> {
                            // state and events resolve to the scoped ObservableState and
                            // EventChannel above, so the store shares those instances with
                            // anything else in this scope that asks for them.
                            state = get()
                            events = get()
                            // The side effects are resolved when the store is first requested
                            // rather than when the scope opens, and they are registered in this
                            // order.
                            actionQueue.addSideEffects(
                                get<InitializeSideEffect>(),
                                get<AcceptEulaSideEffect>(),
                                get<PrivacyPolicyClickSideEffect>(),
                                get<TermsOfUseSideEffect>(),
                                get<OpenUserAgreementSideEffect>(),
                            )
                        }
                    }
                }
            }
            Unit
        }

        5 -> {
            module as Boolean
            Unit
        }

        6 -> {
            val registry = module as ScreenRegistry
            // The four binding sets, each from a different package, are invoked in turn on the
            // same registry.
            ScreenBindings.screenBinding.invoke(registry)
            app.binding2.ScreenBindings.screenBinding.invoke(registry)
            app.navigation.ScreenBinding.invoke(registry)
            app.navigation4.screenBinding.invoke(registry)
            Unit
        }

        else -> {
            val list = module as ApiUserList
            // The else branch covers selector 7 and any other unlisted value. It builds a page the
            // same way as case 1, but for user lists, converting each user with toModel.
            RepositoryLists.create(list.pageToken, list.nextPageToken, list.prevPageToken, list.users.map { it.toModel() })
        }
    }
}
