package capture

import app.capture.sideeffect.ErrorSideEffect
import app.capture.sideeffect.ExportFailedSideEffect
import app.capture.sideeffect.GalleryVideoOpenEffect
import app.capture.sideeffect.InitializeSideEffect
import app.capture.sideeffect.PauseSideEffect
import app.capture.sideeffect.ReadyEventSideEffect
import app.capture.sideeffect.ResetSideEffect
import app.capture.sideeffect.ShowStateSideEffect
import app.capture.sideeffect.StartedEventSideEffect
import app.capture.sideeffect.StateObservingEventSideEffect
import app.capture.sideeffect.StopSideEffect
import app.capture.sideeffect.ToggleSideEffect
import app.capture.sideeffect.VideoEventForwardEffect
import app.capture.sideeffect.VideoFromGallerySelectedSideEffect
import app.capture.sideeffect.VideoRecordedSideEffect
import app.di17.DependencyModule
import dsl.DefinitionFactory

val captureModule: DependencyModule = DefinitionFactory.module {
    // Only the last expression in a single block is what gets registered; the objects built before
    // it are created and then thrown away.
    single {
        CaptureStateInitializer()
        SurfaceProviderHolder()
        VideoLimiter(androidContext())
        RecordingFacade(get(), get())
        CameraSourceSelector(androidContext(), get(), get(), get())
        EventSenderSideEffect()
        ErrorSideEffect()
    }

    // This block registers only VideoFromGallerySelectedSideEffect; the three objects above it are
    // discarded.
    single {
        ToggleSideEffect()
        PauseSideEffect()
        StopSideEffect()
        VideoFromGallerySelectedSideEffect(get(), androidContext())

    }
    // Only ReadyEventSideEffect is registered from this block.
    single {
        VideoRecordedSideEffect(androidContext())
        ShowStateSideEffect()
        VideoEventForwardEffect()
        ReadyEventSideEffect()
    }
    // Only ExportFailedSideEffect is registered from this block.
    single {
        InitializeSideEffect(get())
        StartedEventSideEffect()
        GalleryVideoOpenEffect(
            get(),
            get(),
            get(),
            androidContext()
        )
        StateObservingEventSideEffect()
        ExportFailedSideEffect()
    }

    // Factory, so each store gets a new initializer tied to the current Android scope.
    factory {
        JetpackStoreInitializer(
            androidScope(),
            JetpackStoreDelegateProvider.VIDEO_CAPTURE_STATE
        )
    }
    // A new reset effect on each resolve, using the single mapper below.
    factory{ ResetSideEffect(get(),get<InitialStateCaptureMapper>()) }
    single { InitialStateCaptureMapper(androidApplication()) }
    // Every resolve returns an empty list.
    factory { listOf<LocalMedia>() }
}
