package us.calrivo.app.videopublish.upload.video

import android.app.Activity
import androidx.navigation.fragment.findNavController
import app.upload.ExitEvent
import app.upload.UploadVideoState
import app.di3.UploadVideoLambda
import app.extensions.showFragmentAlert

class UploadVideoEventHandler(
    private val receiver: UploadVideoFragment,
) : (ExitEvent) -> Unit {
    override fun invoke(event: ExitEvent) {
        when (event) {
            is ExitEvent.Exit -> {
                receiver.findNavController().popBackStack(R.id.ProfileEventsFragment, false)
            }
            is ExitEvent.NavigateBack -> {
                // The result is set before popping so the hosting activity reports success.
                receiver.requireActivity().setResult(Activity.RESULT_OK)
                // Clears the shared editor state so a later edit starts empty.
                receiver.videoStore.clear()
                try {
                    // The second argument true pops the target destination as well as everything
                    // above it.
                    receiver.findNavController().popBackStack(2131362739, true)
                } catch (e: Exception) {
                    // Navigation failures are ignored
                }
            }
            is ExitEvent.ShowExitConfirmationDialog -> {
                receiver.showFragmentAlert(
                    replyScreen = (receiver.viewModel.store.state.value as UploadVideoState).screenName,
                    state = "Cancel",
                    UploadVideoLambda(receiver),
                )
            }
        }
    }
}
