package app.di3

import app.banner2.OpenLinkEffect
import app.data2.FileCache
import app.mvi.Action
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import auth.email.AuthEmailEffect
import auth.email.AuthEmailState
import auth.email.effect.EmailTrackAndDispatchEffect
import auth.email.effect.EmailTrackEffect
import auth.email.effect.LoginSideEffect
import auth.email.effect.SubmitStateEffect
import deeplink.DeepLinkCallback
import java.io.File
import kotlinx.coroutines.channels.Channel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definitions of app/alerts/ModuleDispatcher's modules; [id] picks the definition.
 * 12: the e-mail login store, 13: "boxImagesDir", 27: the BTO banner's effect channel.
 */
class ServiceDefinitionFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        // Input, login, retry and done are each handled by the side effect of the same scope.
        12 -> buildStore<Action, AuthEmailState, AuthEmailEffect> {
            state = scope.get<ObservableState<AuthEmailState>>()
            events = scope.get<EventChannel<AuthEmailEffect>>()
            actionQueue.addSideEffects(
                scope.get<SubmitStateEffect>(),
                scope.get<LoginSideEffect>(),
                scope.get<EmailTrackAndDispatchEffect>(),
                scope.get<EmailTrackEffect>(),
            )
        }
        13 -> FileCache { File(scope.androidContext().filesDir, "box_images") }
        27 -> EventChannel<OpenLinkEffect>()
        // The deeplinks published to the screen that subscribes (app.modules.CollapseFilter).
        18 -> DeepLinkCallback(Channel(Channel.CONFLATED))
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}
