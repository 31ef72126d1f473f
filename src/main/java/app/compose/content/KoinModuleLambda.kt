/*
 * Implements one (Any?) -> Any? function whose behaviour is fixed by the kind given at
 * construction, so one class can serve as several unrelated lambdas. Each call casts the input to
 * the type its kind expects and returns a value derived from it. Kinds 0 and 2 read an id, kinds 1
 * and 4 ignore the input and return constants, kinds 3 and 5 and the fallback return altered
 * copies of state objects, and kind 6 registers Koin definitions into a module. An input of the
 * wrong type for the kind makes the cast throw.
 */
package app.compose.content

import app.capture.camera.CameraController
import app.capture.gallery.GalleryLoader
import app.capture.gallery.GalleryRepository
import app.capture.middleware.AnalyticsMiddleware
import app.capture.middleware.CameraMiddleware
import app.capture.middleware.DraftMiddleware
import app.capture.middleware.DurationMiddleware
import app.capture.middleware.ErrorMiddleware
import app.capture.middleware.FlashMiddleware
import app.capture.middleware.FocusMiddleware
import app.capture.middleware.GalleryMiddleware
import app.capture.middleware.LensMiddleware
import app.capture.middleware.MusicMiddleware
import app.capture.middleware.NavigationMiddleware
import app.capture.middleware.PermissionsMiddleware
import app.capture.middleware.PreviewMiddleware
import app.capture.middleware.RecordingMiddleware
import app.capture.middleware.TimerMiddleware
import app.capture.middleware.UploadMiddleware
import app.capture.presentation.CaptureEffectHandler
import app.capture.presentation.CaptureStateMapper
import app.capture.presentation.CaptureViewModel
import app.capture.session.CaptureController
import app.capture.session.CaptureSession
import app.capture.settings.CaptureSettings
import app.capture.upload.UploadManager
import app.capture.upload.UploadRepository
import app.login.LoginState
import app.status.LoadStatus
import app.store.CaptureReducer
import app.store.CaptureStore
import app.store.CaptureStoreFactory
import app.upload.UploadState
import app.upload.status.UploadStatus
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import us.calrivo.app.videoeditor.capture.VideoCaptureFragment
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.controller.store.VideosFeedState

// One-argument lambdas of this feature, picked by kind.
class KoinModuleLambda(private val kind: Int) : (Any?) -> Any? {

    /**
     * Any kind other than 0 to 6 falls through to the login-state branch, so an unexpected kind
     * still casts its input.
     */
    override fun invoke(input: Any?): Any? =
        when (kind) {
            0 -> (input as UserVideoEntity).id
            1 -> LoadStatus.IDLE
            2 -> (input as ChallengeItem).id
            // Only the status changes; copy keeps every other field of the upload state.
            3 -> (input as UploadState).copy(status = UploadStatus.Idle)
            4 -> Unit
            // Marks the feed as blocked by a moderator and leaves the rest of the state as it was.
            5 -> (input as VideosFeedState).copy(
                videoStateError = VideosFeedState.VideoStateError.BlockedByModerator
            )
            // Registers definitions on the given module as a side effect and returns Unit, so the
            // result carries no data.
            6 -> {
                with(input as Module) {
                    // Singles are created once and shared across the whole Koin container, outside
                    // any fragment scope.
                    single { CaptureSettings() }
                    single { UploadRepository() }
                    single { GalleryRepository() }
                    // Definitions in this block live once per VideoCaptureFragment scope and are
                    // released when that scope closes, so each fragment gets its own session,
                    // store and middlewares.
                    scope<VideoCaptureFragment> {
                        // The single scoped session is also resolvable as CaptureStore, so lookups
                        // of either type in the same scope return the same object.
                        scoped { CaptureSession() } binds arrayOf(CaptureSession::class, CaptureStore::class)
                        // Supplies a two-argument callback that does nothing, for anything in this
                        // scope that resolves this function type.
                        scoped<(String, Int) -> Unit> { { _, _ -> } }
                        scoped { CameraController() }
                        // Binding the factory as CaptureController means a lookup of
                        // CaptureController in this scope returns this same factory instance.
                        scoped { CaptureStoreFactory() } bind CaptureController::class
                        scoped { CameraMiddleware() }
                        scoped { FocusMiddleware() }
                        scoped { GalleryMiddleware() }
                        scoped { LensMiddleware() }
                        scoped { PreviewMiddleware() }
                        scoped { NavigationMiddleware() }
                        scoped { MusicMiddleware() }
                        scoped { TimerMiddleware() }
                        scoped { UploadMiddleware() }
                        scoped { PermissionsMiddleware() }
                        scoped { FlashMiddleware() }
                        scoped { RecordingMiddleware() }
                        scoped { DurationMiddleware() }
                        scoped { DraftMiddleware() }
                        scoped { ErrorMiddleware() }
                        scoped { AnalyticsMiddleware() }
                        scoped { CaptureReducer() }
                        // Unlike its neighbours this is a factory, so every lookup builds a new
                        // view model instead of reusing one per scope.
                        factory { CaptureViewModel() }
                        scoped { CaptureStateMapper() }
                        scoped { CaptureEffectHandler() }
                        scoped { UploadManager() }
                        scoped { GalleryLoader() }
                    }
                }
                Unit
            }
            else -> (input as LoginState).copy(isLoading = true)
        }
}
