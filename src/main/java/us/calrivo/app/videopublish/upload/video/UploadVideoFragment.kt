/*
 * Hosts the upload screen: onCreateView composes UploadVideoScreen with the view model, a media
 * bundle built from the navigation arguments and an UploadVideoEventHandler bound to this
 * fragment. viewModel and videoStore are internal so that handler can dispatch actions and clear
 * the store. onViewCreated routes the system back press into the same store flow.
 */
package us.calrivo.app.videopublish.upload.video

import ui.composeView
import app.eventscreen.UploadViewModel
import app.di3.UploadVideoFragmentArgs
import media.upload2.MediaBundleEntity
import video.editor.VideoEditorStateManager
import app.di3.UploadVideoLambda
import us.calrivo.upload.video.ui.UploadVideoScreen
import timer.LifecycleDelegate
import org.koin.android.ext.android.inject
import org.koin.viewmodel.resolveViewModel
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.fragment.navArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.LazyThreadSafetyMode

class UploadVideoFragment : Fragment() {
    private val scope by LifecycleDelegate { lifecycle }
    /**
     * Koin's inject is lazy, so the manager is looked up only on first access.
     */
    internal val videoStore by inject<VideoEditorStateManager>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeView {
            // navArgs is read when the content composes; the navArgs delegate throws if the
            // fragment has no arguments.
            UploadVideoScreen(
                viewModel,
                MediaBundleEntity(
                    videoUri = navArgs.videoUri,
                    videoPreviewUri = navArgs.videoPreviewUri,
                    challengeId = navArgs.challengeId,
                    audioId = navArgs.audioId
                ),
                UploadVideoEventHandler(this@UploadVideoFragment)
            )
        }
    }

    /**
     * Declared after onCreateView but lazy, so it is resolved on its first read inside the
     * content, not at construction.
     */
    private val navArgs by navArgs<UploadVideoFragmentArgs>()

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    // The Koin scope is read once here, when the fragment is constructed
    internal val viewModel: UploadViewModel by scope.let { koinScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // Bound to this fragment's viewModelStore, so the screen and the event handler share
            // the one instance.
            resolveViewModel(
                UploadViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                koinScope,
                null,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back press is routed through the store as Cancel (app.di3.UploadVideoLambda case 0), which
        // asks for confirmation when a description was typed; the callback is removed with the view.
        @Suppress("UNCHECKED_CAST")
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = UploadVideoLambda(0, this) as OnBackPressedCallback.() -> Unit)
    }
}
