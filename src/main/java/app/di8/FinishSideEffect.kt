/*
 * Handles the upload's finish action. It checks for a signed-in user, puts the upload button into
 * LOADING, uploads the media bundle with the current description text, and then asks the screen to
 * navigate back. A missing user id reports an authorization error and leaves the button untouched.
 * A CommonException is shown as a common error. Any other failure is logged with file details and
 * shown as a video conversion error. Both failure paths hide the keyboard first and reset the
 * button to ACTIVE. A CancellationException is rethrown so that coroutine cancellation still
 * propagates.
 */
package app.di8

import app.logging.Logger2 as ErrorLogger
import app.upload.UploadAction
import app.upload.UploadEffect
import app.upload.UploadVideoState
import usecase.GetCurrentUserIdUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import media.upload2.MediaBundleUploader
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.upload.video.controller.sideeffect.VideoConversionError
import java.io.File

class FinishSideEffect(
    private val eventDispatcher: EffectHandler<UploadEffect>,
    private val stateObservable: StateHolder<UploadVideoState>,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val mediaExportRepository: MediaBundleUploader,
    private val errorLog: ErrorLogger,
) : SideEffect<UploadAction.Finish> {

    override suspend fun handle(event: UploadAction.Finish) {
        try {
            val userId = getCurrentUserIdUseCase.execute() ?: run {
                eventDispatcher.handleEffect(
                    UploadEffect.ShowCommonError(
                        CommonException.AuthorizationException()
                    )
                )
                return
            }
            stateObservable.update { it.copy(uploadButtonState = ButtonState.LOADING) }
            mediaExportRepository.upload(
                event.mediaBundleEntity, userId,
                description = stateObservable.state.descriptionState.text
            )
            eventDispatcher.handleEffect(UploadEffect.NavigateBack)
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(UploadEffect.HideKeyboard)
            delay(300)
            eventDispatcher.handleEffect(UploadEffect.ShowCommonError(e))
            stateObservable.update { state ->
                state.copy(
                    uploadButtonState = ButtonState.ACTIVE
                )
            }
            return
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // The message records the video path, its size in bytes and whether the video and
            // preview files exist. File.length() reports 0 for a missing file, so a size of 0
            // together with exists false points to a bad path.
            val vce = VideoConversionError(
                "Bad video;\n\n" +
                        "\tpath: ${event.mediaBundleEntity.videoUri};\n" +
                        "\tfileSize: ${File(event.mediaBundleEntity.videoUri).length()};\n" +
                        "\texists: ${File(event.mediaBundleEntity.videoUri).exists()};\n" +
                        "\tpreviewExists: ${File(event.mediaBundleEntity.videoPreviewUri).exists()}\n", e
            )
            errorLog.log(vce)
            eventDispatcher.handleEffect(UploadEffect.HideKeyboard)
            delay(300)
            eventDispatcher.handleEffect(UploadEffect.ShowVideoConversionError)
            stateObservable.update { state ->
                state.copy(
                    uploadButtonState = ButtonState.ACTIVE
                )
            }
            return
        }
        // Only a successful upload reaches this point; the button returns to ACTIVE one second
        // after NavigateBack is sent.
        delay(1000)
        stateObservable.update { state -> state.copy(uploadButtonState = ButtonState.ACTIVE) }
    }

}
