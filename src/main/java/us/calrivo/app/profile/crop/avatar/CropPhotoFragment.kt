package us.calrivo.app.profile.crop.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import compose.createComposeView
import app.photocrop.CropPhotoFragmentArgs
import app.extensions.popBackStackSafely
import app.extensions.showStringRes
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import timer.LifecycleDelegate
import us.calrivo.app.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.edit.profile.controller.crop.CropPhotoExternalAction
import us.calrivo.edit.profile.ui.crop.CropPhotoScreen

internal class CropPhotoFragment : Fragment() {

    /**
     * The scope is bound to the fragment lifecycle, so the store resolved from it shares that
     * lifetime.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }
    /**
     * The fragment itself is passed as the parameter when the store is first resolved.
     */
    private val viewModel: JetpackStatefulStore by scope.inject {
        parametersOf(this@CropPhotoFragment)
    }

    val args by navArgs<CropPhotoFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The composable reads the argument lazily; a missing user id argument fails here on first
        // composition.
        return createComposeView(fragment = this) {
            CropPhotoScreen(
                userStore = viewModel,
                actionHandler = ::processExternalAction,
                userId = args.userId
            )
        }
    }

    /**
     * Handles an external action of the crop screen: after an upload has started a success
     * snackbar is shown, then the screen is closed in either case.
     */
    private fun processExternalAction(action: CropPhotoExternalAction) {
        when (action) {
            is CropPhotoExternalAction.UploadAvatarStartedEvent -> {
                // The snackbar is attached to this fragment's view, so it must be shown before the
                // back stack is popped and the view goes away.
                showStringRes(
                    view = requireView(),
                    messageRes = R.string.file_upload_state,
                    typeTag = SnackbarType.SUCCESS
                )
                popBackStackSafely()
            }
            is CropPhotoExternalAction.NavigateUp -> popBackStackSafely()
        }
    }
}
