/*
 * Builds the Koin graph for the video capture screen, all inside a VideoCaptureFragment scope, so
 * every instance lives as long as that scope. One ObservableState, created from the challenge id,
 * and one EventChannel are shared by the dispatcher, the side effects and the store. The store
 * definition creates the state with its parameter first. JetpackStoreInitializer then attaches the
 * state, the channel and the effects to the built store. The view model's dependency is resolved
 * with the challenge id, and the video URI is passed straight to the view model.
 */
package capture

import app.camera.CaptureTimer
import app.camera.VideoCaptureController
import app.camera.VideoCaptureViewModel
import app.capture.sideeffect.ErrorSideEffect
import app.capture.sideeffect.ExportFailedSideEffect
import app.capture.sideeffect.GalleryVideoOpenEffect
import app.capture.sideeffect.InitializeSideEffect
import app.capture.sideeffect.PauseSideEffect
import app.capture.sideeffect.ReadyEventSideEffect
import app.capture.sideeffect.ResetSideEffect
import app.capture.sideeffect.ResumeEventSideEffect
import app.capture.sideeffect.ShowStateSideEffect
import app.capture.sideeffect.StartedEventSideEffect
import app.capture.sideeffect.StateObservingEventSideEffect
import app.capture.sideeffect.StopSideEffect
import app.capture.sideeffect.ToggleSideEffect
import app.capture.sideeffect.ToggleTorchSideEffect
import app.capture.sideeffect.VideoEventForwardEffect
import app.capture.sideeffect.VideoRecordedSideEffect
import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureReducer
import app.capture.state.VideoCaptureState2
import app.media.PathValueProvider
import app.media.VideoDurationReader
import app.repository.api.EnabledChecker
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import gallery.GalleryFileRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import udf.composite.ActionDispatcher
import us.calrivo.app.videoeditor.capture.VideoCaptureFragment
import usecase.HasSavedVideoUseCase
import video.editor.VideoEditorLauncher
import app.modules2.ModuleDefinitions as ScopeDefinitions

// The capture screen's graph, one per VideoCaptureFragment. CaptureStateInitializer,
// SurfaceProviderHolder, VideoLimiter, RecordingFacade, CameraSourceSelector, EventSenderSideEffect
// and a LocalMedia list were built here and exist nowhere; VideoCaptureController holds the camera.
val captureModule: Module = module {
    scope<VideoCaptureFragment> {
        scoped { CaptureTimer() }
        scoped { VideoCaptureController(androidContext(), get()) }
        // Built as app.modules2.ModuleDefinitions case 2 does.
        @Suppress("UNCHECKED_CAST")
        scoped<VideoEditorLauncher>(definition = ScopeDefinitions(2) as Definition<VideoEditorLauncher>)
        scoped { GalleryFileRepository(androidContext()) }
        scoped<PathValueProvider> { VideoDurationReader(androidContext(), get()) }
        scoped<EnabledChecker> { CapturePermissionChecker(androidContext()) }
        scoped { HasSavedVideoUseCase(get()) }
        // Takes the Application rather than a plain context; here it only maps a challenge id to
        // the initial state.
        scoped { InitialStateCaptureMapper(androidApplication()) }

        // The state starts from the challenge the screen was opened for.
        scoped(named(JetpackStoreDelegateProvider.VIDEO_CAPTURE_STATE)) { (challengeId: String?) ->
            ObservableState(get<InitialStateCaptureMapper>().map(challengeId))
        }
        // One intent channel per scope; every events() lookup below returns it, so the side
        // effects and the store exchange intents through the same instance.
        scoped { EventChannel<VideoCaptureIntent>() }
        // Reduces actions against the same scoped state that the side effects read through
        // captureState().
        scoped {
            ActionDispatcher<VideoCaptureState2, VideoCaptureAction>(captureState(), VideoCaptureReducer())
        }

        // Each side effect is scoped, so JetpackStoreInitializer gets the single instance built
        // here; those calling captureState() need the state to exist already.
        scoped { ToggleSideEffect(get(), events(), captureState()) }
        scoped { PauseSideEffect(get(), events()) }
        scoped { StopSideEffect(get(), events()) }
        scoped { ToggleTorchSideEffect(get(), events(), captureState()) }
        scoped { ErrorSideEffect(get()) }
        scoped { ResetSideEffect(get(), events()) }
        scoped { VideoRecordedSideEffect(events(), get(), get()) }
        scoped { VideoEventForwardEffect(events()) }
        scoped { ReadyEventSideEffect(events()) }
        scoped { StartedEventSideEffect(events()) }
        scoped { ResumeEventSideEffect(events()) }
        scoped { GalleryVideoOpenEffect(events(), get(), get(), get()) }
        scoped { ExportFailedSideEffect(get()) }
        scoped { StateObservingEventSideEffect(events(), captureState()) }
        scoped { InitializeSideEffect(get(), events(), get(), get()) }
        scoped { ShowStateSideEffect(get()) }

        // Factory, so each store gets a new initializer tied to this scope.
        factory { JetpackStoreInitializer(this, JetpackStoreDelegateProvider.VIDEO_CAPTURE_STATE) }
        // The parameter is the challenge id; the store is scoped, so only the id from the first
        // resolution in this scope takes effect.
        scoped { (challengeId: String?) ->
            // Creates the scoped state for this challenge before the initializer reads it.
            get<ObservableState<VideoCaptureState2>>(named(JetpackStoreDelegateProvider.VIDEO_CAPTURE_STATE)) {
                parametersOf(challengeId)
            }
            // buildStore gets a fresh initializer from the factory definition, which fills in the
            // state, the events and the side effects.
            buildStore<VideoCaptureEvent, VideoCaptureState2, VideoCaptureIntent>(get<JetpackStoreInitializer>())
        }
        // challengeId is forwarded as a parameter to the view model's first dependency, so a
        // definition that takes it, like the store above, sees the same id.
        viewModel { (challengeId: String?, videoUri: String?) ->
            VideoCaptureViewModel(get { parametersOf(challengeId) }, videoUri)
        }
    }
}

/**
 * Parameterless lookup of the qualified state; it is valid only after the store definition has
 * created the state in this scope.
 */
private fun Scope.captureState(): ObservableState<VideoCaptureState2> =
    get(named(JetpackStoreDelegateProvider.VIDEO_CAPTURE_STATE))

/**
 * Resolves the scope's single intent channel.
 */
private fun Scope.events(): EventChannel<VideoCaptureIntent> = get()
