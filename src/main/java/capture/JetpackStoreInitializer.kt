/*
 * Finishes a capture FlowStore from a Koin scope. Invoking it sets the store's state from the
 * qualified scoped ObservableState and its events from the scope's EventChannel, then registers
 * sixteen side effects with the store's action queue. Every lookup returns the scope's scoped
 * instance, so the store shares its state and channel with the effects built in the capture
 * module.
 */
package capture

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
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * qualifier must match the name the state was registered under; a lookup under any other name
 * finds no definition and throws.
 */
internal class JetpackStoreInitializer(
    private val scope: Scope,
    private val qualifier: String
) : (FlowStore<VideoCaptureEvent, VideoCaptureState2, VideoCaptureIntent>) -> Unit {

    /**
     * The qualified state is resolved without parameters, so it must already have been created in
     * this scope before the store is built.
     */
    override fun invoke(store: FlowStore<VideoCaptureEvent, VideoCaptureState2, VideoCaptureIntent>) {
        // Resolve the main ObservableState under the given qualifier
        store.state = scope.get<ObservableState<VideoCaptureState2>>(
            named(qualifier)
        )
        store.events = scope.get<EventChannel<VideoCaptureIntent>>()
        // All sixteen effects are added in a single call, in the order listed.
        store.actionQueue.addSideEffects(
            scope.get<ToggleSideEffect>(),
            scope.get<PauseSideEffect>(),
            scope.get<StopSideEffect>(),
            scope.get<ToggleTorchSideEffect>(),
            scope.get<ErrorSideEffect>(),
            scope.get<ResetSideEffect>(),
            scope.get<VideoRecordedSideEffect>(),
            scope.get<VideoEventForwardEffect>(),
            scope.get<ReadyEventSideEffect>(),
            scope.get<StartedEventSideEffect>(),
            scope.get<ResumeEventSideEffect>(),
            // Handles VideoFromGallerySelected (VideoFromGallerySelectedSideEffect was this effect).
            scope.get<GalleryVideoOpenEffect>(),
            scope.get<ExportFailedSideEffect>(),
            scope.get<StateObservingEventSideEffect>(),
            scope.get<InitializeSideEffect>(),
            scope.get<ShowStateSideEffect>()
        )
    }
}
