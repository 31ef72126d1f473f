package app.di9

import analytics.events.EventBuilder
import analytics.events.EventProperty
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import app.auth.verification.ConfirmPasswordUseCase
import app.password.PasswordState
import app.preferences.EncryptedPreferencesFactory
import app.screens.AuthEmailCodeConfirmDestination
import app.store.EventChannel
import app.store.ObservableState
import app.store.StoreComponent
import app.support.di.registerSupportModule
import challenge.view.ChallengeActionHandler
import challenge.view.ConfirmPasswordRequestedSideEffect
import challenge.view.ConfirmPasswordSideEffect
import challenge.view.OnCancelAuthorizationClickedSideEffect
import common.di.registerCommonDefinitions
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
import styling.HighlightStyle
import us.calrivo.auth.compose.twofa.password.TorviRenPasswordScreen
import us.calrivo.network.model.social.SocialNetworkType
import us.calrivo.auth.data.model.SocialNetworksResponse
import us.calrivo.auth.email.ui.confirm.AuthEmailCodeConfirmScreen
import comments2.CommentUiEntity
import us.calrivo.comments.controller.model.CommentUiState
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.videofeed.controller.store.VideosFeedState
import videos.di.registerVideos

/**
 * Module declarations and small mapping lambdas; [caseIndex] selects the one that runs.
 */
class AppModuleInitializer(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    /**
     * Dispatches on caseIndex; each branch casts p1 to the type it expects, so a wrong argument
     * throws ClassCastException rather than being ignored.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val module = p1 as Module
                with(module) {
                    // Everything declared inside this block lives and dies with one UserScope
                    // instance, so each opened user screen gets its own state, side effects and
                    // event channel.
                    scope<UserScope> {

                        scoped<OtherUserState> { OtherUserState(get()) }

                        // The parameter passed at lookup becomes the StateHolder's input;
                        // resolving ObservableState without that parameter would fail here.
                        scoped<StateHolder> { params -> StateHolder(params.get()) } binds arrayOf(
                            StateHolder::class,
                            ObservableState::class
                        )

                        // Registered under EffectHandler as well, so lookups by that type in this
                        // scope can resolve either this dispatcher or the EventChannel bound
                        // below.
                        scoped<CommonDataEventDispatcher> { CommonDataEventDispatcher(get()) } binds arrayOf(
                            CommonDataEventDispatcher::class,
                            EffectHandler::class
                        )

                        scoped<LoadOtherUserSideEffect> { LoadOtherUserSideEffect(get(), get()) }
                        scoped<ViewEventMapper> { ViewEventMapper(get(), get()) }
                        scoped<SwitchFollowStateSideEffect> { SwitchFollowStateSideEffect(get(), get(), get()) }
                        scoped<BlockUserConfirmedSideEffect> { BlockUserConfirmedSideEffect(get()) }
                        scoped<OpenBlockDialogSideEffect> { OpenBlockDialogSideEffect() }
                        scoped<UnblockUserConfirmedSideEffect> { UnblockUserConfirmedSideEffect() }
                        scoped<ShareUserSideEffect> { ShareUserSideEffect(get(), get()) }
                        scoped<ShowDialogSideEffect> { ShowDialogSideEffect() }

                        scoped<EventChannel> { EventChannel() } bind EffectHandler::class
                        scoped<StoreComponent> { StoreComponent(get()) }

                        // Called inside the scope block so their definitions share the UserScope
                        // lifetime instead of becoming global.
                        registerVideos()
                        registerCommonDefinitions()
                    }

                    // A factory, not single: every call builds a fresh UserScope from its lookup
                    // parameter.
                    factory<UserScope> { params -> UserScope(params.get()) }
                }
                // Declaration branches return Unit because they only mutate the module passed in.
                Unit
            }

            1 -> {
                val module = p1 as Module
                with(module) {
                    single<SecureStorage> { SecureStorage(get()) }
                    single<EncryptedPreferencesFactory> { EncryptedPreferencesFactory(get()) }
                }
                Unit
            }

            2 -> {
                val module = p1 as Module
                with(module) {
                    single<PasswordState> { PasswordState() }

                    // Unlike the UserScope block, StateHolder here takes get() rather than a
                    // lookup parameter, so no value has to be supplied when resolving it.
                    scope<TorviRenPasswordScreen> {

                        scoped<StateHolder> { StateHolder(get()) } binds arrayOf(
                            StateHolder::class,
                            ObservableState::class
                        )

                        scoped<ConfirmPasswordUseCase> { ConfirmPasswordUseCase(get()) }
                        scoped<ConfirmPasswordSideEffect> { ConfirmPasswordSideEffect(get()) }
                        scoped<ConfirmPasswordRequestedSideEffect> { ConfirmPasswordRequestedSideEffect() }
                        scoped<OnCancelAuthorizationClickedSideEffect> { OnCancelAuthorizationClickedSideEffect() }
                        scoped<ChallengeActionHandler> { ChallengeActionHandler(get()) }

                        scoped<EventChannel> { EventChannel() } bind EffectHandler::class
                        scoped<StoreComponent> { StoreComponent(get()) }

                        // Support definitions are tagged with the two-factor password check source
                        // so that screen is identified as the origin.
                        registerSupportModule(SupportScreenSource.TFAPasswordCheck)
                    }
                }
                Unit
            }

            3 -> {
                val response = p1 as SocialNetworksResponse
                // UNKNOWN networks are dropped before mapping; an empty list or one with only
                // UNKNOWN yields an empty list.
                response.socialNetworks
                    .filter { it != SocialNetworkType.UNKNOWN }
                    .map { it.toEntity() }
            }

            4 -> {
                val style = p1 as HighlightStyle
                // Only color and decoration are carried over; other span attributes keep their
                // defaults.
                SpanStyle(color = style.color, textDecoration = style.textDecoration)
            }

            5 -> {
                with(p1 as EventBuilder) {
                    (properties.property("Login") as EventProperty).setValue("Email")
                }
                Unit
            }

            6 -> {
                val comment = p1 as CommentUiEntity
                // Throws ClassCastException if the comment's uiState is not Parent; only parent
                // comments can be expanded this way.
                comment.copy(uiState = (comment.uiState as CommentUiState.Parent).copy(isExpanded = true))
            }

            7 -> {
                // The cast only checks the type; the result is otherwise unused.
                p1 as TextLayoutResult
                Unit
            }

            8 -> {
                val provider = p1 as AuthEmailCodeConfirmDestination
                AuthEmailCodeConfirmScreen(provider.email)
            }

            else -> {
                val state = p1 as VideosFeedState
                // All other fields are kept; only the error is replaced with BlockedByModerator.
                state.copy(videoStateError = VideosFeedState.VideoStateError.BlockedByModerator)
            }
        }
    }

}
