/*
 * Supplies Koin module bodies and a few value mappings through one function object, with caseIndex
 * choosing the branch. Case 0 declares the UserScope scope for the other-user screen: its state,
 * effect channels, side effects and a store that ScopedSetupLambda case 0 fills from those scoped
 * definitions. Case 1 adds app-wide storage singletons, and case 2 adds the password screen's
 * state and store under the TorviRenPasswordScreen scope. Cases 7 and up cast their argument and
 * then return Unit, build a screen, or return a changed copy of the state.
 */
package app.di9

import analytics.events.EventBuilder
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import app.auth.verification.ConfirmPasswordUseCase
import app.password.PasswordState
import app.preferences.EncryptedPreferencesFactory
import app.screens.AuthEmailCodeConfirmDestination
import app.store.EventChannel
import app.store.ObservableState
import app.store.JetpackStatefulStore
import app.store.buildStore
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.password.PasswordAction
import app.password.PasswordEffect
import app.session.Result
import profile.otheruser.OtherUserEffect
import ui.password.PasswordInputState
import us.calrivo.ui.entity.button.ButtonState
import app.support.di.registerSupportModule
import challenge.view.ChallengeActionHandler
import challenge.view.ConfirmPasswordRequestedSideEffect
import challenge.view.ChangeAlertVisibilitySideEffect as ConfirmPasswordSideEffect
import challenge.view.OnCancelAuthorizationClickedSideEffect
import app.di.registerChallengesModule as registerCommonDefinitions
import udfandroid.CommonDataEventDispatcher
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import otheruser.sideeffects.BlockUserConfirmedSideEffect
import otheruser.sideeffects.LoadOtherUserSideEffect
import otheruser.sideeffects.OpenBlockDialogSideEffect
import otheruser.sideeffects.ShareUserSideEffect
import otheruser.sideeffects.ShowDialogSideEffect
import otheruser.sideeffects.SwitchFollowStateSideEffect
import otheruser.sideeffects.UnblockUserConfirmedSideEffect
import otheruser.sideeffects.ViewEventMapper
import profile.otheruser.OtherUserState
import storage.SecureStorage
import us.calrivo.auth.compose.twofa.password.TorviRenPasswordScreen
import us.calrivo.network.model.social.SocialNetworkType
import us.calrivo.auth.data.model.SocialNetworksResponse
import us.calrivo.auth.email.ui.confirm.AuthEmailCodeConfirmScreen
import comments2.CommentUiEntity
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.videofeed.controller.store.VideosFeedState
import videos.di.registerVideos

/**
 * Module declarations and small mapping lambdas; [caseIndex] selects the one that runs.
 */
class AppModuleInitializer(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    /**
     * Each case casts p1 to the type it expects, so an argument of another type throws
     * ClassCastException. Registration cases return Unit, and mapping cases return the value they
     * build. Any index outside 0 to 8, negative ones included, falls to the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // A Module.() -> Unit lambda is a one-argument function that takes its receiver as
                // that argument, so when Koin's module builder runs this object, the Module being
                // declared arrives as p1.
                val module = p1 as Module
                with(module) {
                    scope<UserScope> {

                        // Built from the first parameter passed on the first request in a scope.
                        // It starts as Result.Loading with a disabled button and the string
                        // "OtherUser". Because it is scoped, later requests in the same scope
                        // reuse this instance and ignore new parameters.
                        scoped<OtherUserState> { params -> OtherUserState(params.get(), Result.Loading, ButtonState.DISABLED, "OtherUser") }

                        // Passes the same parameter holder on to OtherUserState so the user id
                        // reaches it. The extra binds let StateHolder and ObservableState lookups
                        // in this scope find this one instance.
                        scoped<ObservableState<OtherUserState>> { params -> ObservableState(get<OtherUserState> { params }) } binds arrayOf(
                            StateHolder::class,
                            ObservableState::class
                        )

                        // One dispatcher per scope, which can also be looked up as
                        // CommonDataEventDispatcher or EffectHandler.
                        scoped<CommonDataEventDispatcher<OtherUserEffect>> { CommonDataEventDispatcher() } binds arrayOf(
                            CommonDataEventDispatcher::class,
                            EffectHandler::class
                        )

                        // Each side effect is scoped, so every lookup within one UserScope shares
                        // a single instance. Their get() dependencies resolve from this scope or
                        // from its parents.
                        scoped<LoadOtherUserSideEffect> { LoadOtherUserSideEffect(get(), get(), get(), get()) }
                        scoped<ViewEventMapper> { ViewEventMapper(get()) }
                        scoped<SwitchFollowStateSideEffect> { SwitchFollowStateSideEffect(get(), get(), get(), get(), get()) }
                        scoped<BlockUserConfirmedSideEffect> { BlockUserConfirmedSideEffect(get(), get(), get()) }
                        scoped<OpenBlockDialogSideEffect> { OpenBlockDialogSideEffect(get()) }
                        scoped<UnblockUserConfirmedSideEffect> { UnblockUserConfirmedSideEffect(get(), get(), get()) }
                        scoped<ShareUserSideEffect> { ShareUserSideEffect(get(), get(), get()) }
                        scoped<ShowDialogSideEffect> { ShowDialogSideEffect(get(), get()) }

                        // The effect channel that the store's events field takes. The bind also
                        // exposes it as EffectHandler.
                        scoped<EventChannel<OtherUserEffect>> { EventChannel() } bind EffectHandler::class
                        // The user's store (what UserScope resolves with its user id), set up by ScopedSetupLambda 0.
                        scoped<JetpackStatefulStore<Action, UiState2, UiEffect>> { params -> val scope = this; buildStore<Action, UiState2, UiEffect> { ScopedSetupLambda(scope, 0, params.get<String>())(this) } }

                        // Both calls run inside this scope block, with the UserScope scope DSL as
                        // the implicit receiver.
                        registerVideos()
                        registerCommonDefinitions()
                    }

                    // A factory, so each request builds a new UserScope from its first parameter.
                    factory<UserScope> { params -> UserScope(params.get()) }
                }
                Unit
            }

            1 -> {
                val module = p1 as Module
                with(module) {
                    // Each singleton is built once for the whole Koin application, on its first
                    // request.
                    single<SecureStorage> { SecureStorage(get()) }
                    single<EncryptedPreferencesFactory> { EncryptedPreferencesFactory(get()) }
                }
                Unit
            }

            2 -> {
                val module = p1 as Module
                with(module) {
                    // The initial state has empty, hidden password text, no error, a disabled
                    // button, null, and false. listOf("Auth", "Password").joinToString("_") yields
                    // "Auth_Password".
                    single<PasswordState> { PasswordState(PasswordInputState(text = "", passwordVisible = false, isError = false), ButtonState.DISABLED, null, false, listOf("Auth", "Password").joinToString("_")) }

                    scope<TorviRenPasswordScreen> {

                        // Wraps the single PasswordState, so every TorviRenPasswordScreen scope
                        // starts from that same app-wide object. The binds make it findable as
                        // StateHolder or ObservableState.
                        scoped<ObservableState<PasswordState>> { ObservableState(get<PasswordState>()) } binds arrayOf(
                            StateHolder::class,
                            ObservableState::class
                        )

                        scoped<ConfirmPasswordUseCase> { ConfirmPasswordUseCase(get(), get(), get()) }
                        scoped<ConfirmPasswordSideEffect> { ConfirmPasswordSideEffect(get()) }
                        scoped<ConfirmPasswordRequestedSideEffect> { ConfirmPasswordRequestedSideEffect(get(), get(), get()) }
                        scoped<OnCancelAuthorizationClickedSideEffect> { OnCancelAuthorizationClickedSideEffect(get(), get(), get(), get()) }
                        scoped<ChallengeActionHandler> { ChallengeActionHandler(get()) }

                        scoped<EventChannel<PasswordEffect>> { EventChannel() } bind EffectHandler::class
                        // The screen's store: its state, its channel and the four password side effects (app.di3.FeatureLambda 4).
                        scoped<JetpackStatefulStore<PasswordAction, PasswordState, PasswordEffect>> {
                            buildStore<PasswordAction, PasswordState, PasswordEffect> {
                                state = get(); events = get()
                                // All four handlers are scoped, so the store shares them with any
                                // other lookup in the same screen scope.
                                actionQueue.addSideEffects(get<ConfirmPasswordSideEffect>(), get<ChallengeActionHandler>(), get<OnCancelAuthorizationClickedSideEffect>(), get<ConfirmPasswordRequestedSideEffect>())
                            }
                        }

                        // Hands this scope block's receiver to registerSupportModule, with
                        // SupportScreenSource.TFAPasswordCheck as the source.
                        registerSupportModule(this, SupportScreenSource.TFAPasswordCheck)
                    }
                }
                Unit
            }

            // Cases 3 to 6 were dropped: nothing builds them; they need SocialNetworkType.toEntity, styling.HighlightStyle, analytics.events.EventProperty and us.calrivo.comments.controller.model.CommentUiState, which exist nowhere.
            3, 4, 5, 6 -> throw IllegalArgumentException("unknown case $caseIndex")

            7 -> {
                // Only checks that the argument is a TextLayoutResult and returns Unit.
                p1 as TextLayoutResult
                Unit
            }

            8 -> {
                val provider = p1 as AuthEmailCodeConfirmDestination
                // Builds the confirm screen from the destination's email alone.
                AuthEmailCodeConfirmScreen(provider.email)
            }

            else -> {
                // The data-class copy keeps every other field and sets only videoStateError to
                // BlockedByModerator.
                val state = p1 as VideosFeedState
                state.copy(videoStateError = VideosFeedState.VideoStateError.BlockedByModerator)
            }
        }
    }

}
