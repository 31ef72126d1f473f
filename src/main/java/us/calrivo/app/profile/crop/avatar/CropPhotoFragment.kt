/*
 * Hosts the avatar crop screen. The fragment builds a Compose view through AppStoreLauncher and
 * gives CropPhotoScreen a store from a lifecycle-bound Koin scope and the user id from its
 * navigation arguments. It then turns the screen's outgoing navigation actions into back stack
 * pops.
 */
package us.calrivo.app.profile.crop.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import compose.AppStoreLauncher
import app.avatar2.AvatarAction
import app.avatar2.CropPhotoState
import app.avatar2.SavePhotoResult
import app.photocrop.CropPhotoFragmentArgs
import app.extensions.popBackStackSafely
import app.extensions.showStringRes
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import timer.LifecycleDelegate
import us.calrivo.app.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import app.avatar2.AvatarNavigation
import us.calrivo.edit.profile.ui.crop.CropPhotoScreen

internal class CropPhotoFragment : Fragment() {

    private val scope: Scope by LifecycleDelegate { lifecycle }
    /**
     * The store is injected lazily from this scope, with the fragment itself as its parameter.
     */
    private val viewModel: JetpackStatefulStore<AvatarAction, CropPhotoState, SavePhotoResult> by scope.inject {
        parametersOf(this@CropPhotoFragment)
    }

    val args by navArgs<CropPhotoFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The store is handed to the screen as is, and processExternalAction is the screen's only
        // way back into the fragment.
        return AppStoreLauncher.launch(fragment = this) {
            CropPhotoScreen(
                store = viewModel,
                sendExternal = ::processExternalAction,
                userId = args.userId
            )
        }
    }

    /**
     * Handles an external action of the crop screen: after an upload has started a success
     * snackbar is shown, then the screen is closed in either case.
     */
    private fun processExternalAction(action: AvatarNavigation) {
        when (action) {
            is AvatarNavigation.UploadAvatarStarted -> {
                // The snackbar is shown before the pop, since requireView throws once the fragment
                // no longer has a view.
                requireView().showStringRes(
                    R.string.file_upload_state,
                    type = SnackbarType.SUCCESS
                )
                popBackStackSafely()
            }
            is AvatarNavigation.NavigateUp -> popBackStackSafely()
        }
    }
}
