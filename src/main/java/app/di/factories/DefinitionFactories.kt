package app.di.factories

import analytics.events.Tracker
import app.banner2.BtoViewState
import app.banner2.OpenLinkEffect
import app.bto.banner.InitializeScreenSideEffect
import app.bto.analytics.BtoViewTrack
import app.data2.FileCache
import app.di3.StoreBuilderConfig
import app.mvi.Action
import app.mvi.StateHolder
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import app.store.buildStore
import auth.email.AuthEmailAction
import auth.email.AuthEmailReducer
import auth.email.AuthEmailState
import auth.email.AuthEmailTrackingInfo
import auth.email2.RequestEmailAuthRepositoryImplementation
import bto.view.usecase.GetSuitableBannerUseCase
import bto.view.usecase.ViewBtoBannerUseCase
import form.InputState
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.ui.entity.button.ButtonState

// Definitions of app/alerts/ModuleDispatcher's modules, grouped as its imports name them; [id]
// picks the definition and the module casts the result to the type it registers. The ValueHolder
// ids are the app's named directories (files under the app's files dir, caches under its cache dir).

/** 10: e-mail login tracking, 11: "editorOverlayStateFile", 22: the BTO banner's start. */
class DefinitionFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        // The screen name is read once, from the scope's initial state.
        10 -> AuthEmailTrackingInfo(analytics = scope.get<Tracker>(), screenName = scope.get<AuthEmailState>().screenName)
        11 -> FileCache { File(scope.androidContext().filesDir, "editor_overlay_state.json") }
        22 -> InitializeScreenSideEffect(
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            scope.get<EventChannel<OpenLinkEffect>>(), scope.get(), scope.get(),
        )
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/** 13: the e-mail login state updater, 14: "logsDir". */
class EffectDefinitionFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        13 -> ActionDispatcher<AuthEmailState, AuthEmailAction>(
            scope.get<StateHolder<AuthEmailState>>(),
            scope.get<(AuthEmailState, AuthEmailAction) -> AuthEmailState>(),
        )
        14 -> FileCache { File(scope.androidContext().cacheDir, "logs") }
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/** 12: "tempMediaDir", media prepared for an upload until the post is done. */
class FileDefinitionFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        12 -> FileCache { File(scope.androidContext().cacheDir, "temp_media") }
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/** 11: the e-mail login reducer, 12: "mediaCacheDir", 28: the BTO banner view use case. */
class HandlerDefinitionFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        11 -> AuthEmailReducer(scope.get())
        // As app.navigation3.NavigationThunk case 1 builds it: the external media folder (made on first use), else the cache's.
        12 -> FileCache { scope.androidContext().let { it.getExternalFilesDir("media") ?: File(it.cacheDir, "media") } }
        28 -> ViewBtoBannerUseCase(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/** 9: the e-mail login screen's first state, 10: "cacheDir", 26: the BTO banner store. */
class ScopedDefinitionFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        // Nothing typed yet: the login button stays disabled until a valid address is entered.
        9 -> AuthEmailState(
            loginButtonState = ButtonState.DISABLED,
            authEmailError = AuthEmailError.NONE,
            emailInputState = InputState.EmailFormState(""),
            screenName = "AuthEmail",
        )
        10 -> FileCache { scope.androidContext().cacheDir }
        26 -> buildStore<Action, BtoViewState, OpenLinkEffect> { StoreBuilderConfig(scope, 1)(this as FlowStore<Action, UiState2, UiEffect>) }
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/** 11: the e-mail auth request repository, 12: "simpleVideosDir", 27: the BTO screen's tracker. */
class SingleDefinitionFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        11 -> RequestEmailAuthRepositoryImplementation(scope.get(), scope.get())
        12 -> FileCache { File(scope.androidContext().filesDir, "simple_videos") }
        27 -> BtoViewTrack(scope.get<Tracker>())
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/** 13: the e-mail login state holder, 14: "filesDir", 27: the BTO banner lookup. */
class StateDefinitionFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        13 -> ObservableState(scope.get<AuthEmailState>())
        14 -> FileCache { scope.androidContext().filesDir }
        27 -> GetSuitableBannerUseCase(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}
