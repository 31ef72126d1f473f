/*
 * Turns upload-screen exit events into navigation for UploadVideoFragment, which it receives so it
 * can reach that fragment's nav controller, view model and videoStore. Exit pops back to the
 * camera destination and keeps it. NavigateBack reports RESULT_OK, clears the store and then
 * removes the camera destination too. The confirmation case shows an alert whose screen name comes
 * from the current store state.
 */
package us.calrivo.app.videopublish.upload.video

import android.app.Activity
import androidx.navigation.fragment.findNavController
import app.upload.ExitEvent
import app.upload.UploadVideoState
import app.alerts.CommonDialogContent
import app.extensions.showFragmentAlert
import app.upload.UploadAction
import us.calrivo.R

class UploadVideoEventHandler(
    private val receiver: UploadVideoFragment,
) : (ExitEvent) -> Unit {
    override fun invoke(event: ExitEvent) {
        when (event) {
            is ExitEvent.Exit -> {
                // Back to the capture screen, where every publish flow of the graph starts.
                receiver.findNavController().popBackStack(R.id.videoEditorCameraFragment, false)
            }
            is ExitEvent.NavigateBack -> {
                receiver.requireActivity().setResult(Activity.RESULT_OK)
                receiver.videoStore.clear()
                try {
                    // Passing true pops videoEditorCameraFragment as well. Exceptions here, such
                    // as findNavController finding no controller, are swallowed after the result
                    // and store have already been set.
                    receiver.findNavController().popBackStack(R.id.videoEditorCameraFragment, true)
                } catch (e: Exception) {
                    // Navigation failures are ignored
                }
            }
            is ExitEvent.ShowExitConfirmationDialog -> {
                receiver.showFragmentAlert(
                    screenName = (receiver.viewModel.store.stateObservable.state as UploadVideoState).screenName,
                    alertName = "Cancel",
                ) {
                    // As app.di3.FeatureLambda case 0 builds it: cancel dispatches NavigateUp.
                    setTitleRes(R.string.remove_upload_video_title)
                    setTextLink(R.string.remove_upload_video_subtitle)
                    addButtonRes(R.string.java_delete, CommonDialogContent())
                    addButtonRes(R.string.java_cancel) { receiver.viewModel.dispatch(UploadAction.NavigateUp) }
                }
            }
        }
    }
}
