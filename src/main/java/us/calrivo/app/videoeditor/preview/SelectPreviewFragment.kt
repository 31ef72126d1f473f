/*
 * Hosts the preview selection screen in Compose and turns its upload request into navigation. The
 * view model comes from a scope tied to the fragment lifecycle and is created with the video URI,
 * audio id and challenge id from the navigation arguments. When the screen reports
 * OpenUploadVideo, the fragment navigates to the upload destination.
 */
package us.calrivo.app.videoeditor.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import ui.composeView
import app.extensions.navigateTo
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import app.upload.mvi.VideoUploadDestination as SelectPreviewExternalAction
import app.videopublish.ActionSelectPreviewToUploadVideoNav
import app.videopublish.SelectPreviewFragmentArgs
import timer.LifecycleDelegate as FragmentScopeDelegate
import app.preview3.VideoPreviewViewModel as SelectPreviewViewModel
import us.calrivo.select.preview.ui.SelectPreviewScreen

internal class SelectPreviewFragment : Fragment() {

    private val scope: Scope by FragmentScopeDelegate { lifecycle }
    private val argsProvider by navArgs<SelectPreviewFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        val koinScope = scope
        // These values are read from the arguments on each composition, but koinViewModel returns
        // the instance already held in the store, so they matter only when the view model is first
        // created.
        val parameters = arrayOf<Any?>(
            argsProvider.videoUri,
            argsProvider.audioId,
            argsProvider.challengeId
        )
        SelectPreviewScreen(
            viewModel = koinViewModel<SelectPreviewViewModel>(
                scope = koinScope,
                parameters = { parametersOf(*parameters) }
            ),
            externalAction = ::processExternalAction
        )
    }

    private fun processExternalAction(action: SelectPreviewExternalAction) {
        when (action) {
            is SelectPreviewExternalAction.OpenUploadVideo -> {
                // The action's video and preview paths become the videoUri and videoPreviewUri
                // arguments, and the challenge and audio ids pass through unchanged.
                navigateTo(
                    navDirections = ActionSelectPreviewToUploadVideoNav(
                        videoUri = action.videoPath,
                        videoPreviewUri = action.previewPath,
                        challengeId = action.challengeId,
                        audioId = action.audioId
                    )
                )
            }
        }
    }
}
