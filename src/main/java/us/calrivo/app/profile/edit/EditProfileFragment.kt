/*
 * Hosts the profile editing screen and connects it to photo capture and navigation. The view model
 * is resolved lazily from a lifecycle-bound Koin scope. In onCreate its store's send function is
 * wired into the media taker's launchers, so a picked photo comes back to the store as an
 * OnAvatarChanged event. The Compose screen raises routes that either pop the back stack or open
 * the crop screen. A tap on capture starts the taker's permission request, and the window
 * background switches between two colors on pause and resume.
 */
package us.calrivo.app.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import compose.createComposeView
import app.profile.edit.EditProfileFragmentArgs
import app.profile.edit.ActionEditFragmentToCropPhotoFragment as EditToCropPhotoAction
import editprofile.ui.EditProfileViewModel
import app.extensions.navigateTo
import extensions.onPermissionRejectedEvent
import app.extensions.popBackStackSafely
import extensions.startErrorDialogUseCase
import app.media.MediaTaker
import org.koin.android.ext.android.inject
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import timer.LifecycleDelegate
import us.calrivo.app.R
import editprofile.EditProfileEvent
import editprofile.EditProfileRoute as EditProfileExternalAction
import us.calrivo.edit.profile.ui.EditProfileScreen

internal class EditProfileFragment : Fragment() {

    private val args by navArgs<EditProfileFragmentArgs>()
    private val scope: Scope by LifecycleDelegate { lifecycle }

    // The scope and the parameters are taken when the fragment is created, the view model itself on first use.
    @OptIn(KoinInternalApi::class)
    private val viewModel: EditProfileViewModel by run {
        val viewModelScope = scope
        val parameters: ParametersDefinition = { parametersOf(this@EditProfileFragment) }
        // NONE skips synchronization, so the view model must be read only from the main thread,
        // where the fragment's callbacks run.
        lazy(LazyThreadSafetyMode.NONE) {
            resolveViewModel(
                EditProfileViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                viewModelScope,
                parameters
            )
        }
    }

    // The taker's definition reads its first parameter as the chooser's title.
    private val mediaCaptureController: MediaTaker by inject(named("media_taker_image")) {
        parametersOf(getString(R.string.edit_profile_choose_photo))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the view model's first read, so it is created here, and the send function is
        // bound to the fragment's lifecycleScope.
        val sendAction = viewModel.store.getSendAction(lifecycleScope)
        mediaCaptureController.registerLaunchers(
            fragment = this,
            onPermissionError = { onPermissionRejectedEvent() },
            onSuccess = { photoUri -> sendAction(EditProfileEvent.OnAvatarChanged(photoUri)) },
            onCancel = {},
            onError = { startErrorDialogUseCase() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(fragment = this) {
            EditProfileScreen(
                viewModel = viewModel,
                sendExternal = ::processExternal,
                onCaptureMediaClick = ::startCaptureMedia
            )
        }
    }

    private fun processExternal(action: EditProfileExternalAction) {
        when (action) {
            is EditProfileExternalAction.NavigateToProfile -> {
                popBackStackSafely()
            }
            is EditProfileExternalAction.NavigateToMain -> {
                popBackStackSafely()
            }
            is EditProfileExternalAction.OpenCropPhotoScreen -> {
                // The crop screen gets the photo path from the route and the user id from the
                // profile in this fragment's arguments.
                navigateTo(EditToCropPhotoAction(
                    photoUri = action.photoPath,
                    userId = args.profile.id
                ))
            }
        }
    }

    private fun startCaptureMedia() {
        mediaCaptureController.run {
            // When permissionLauncher is null, the tap is ignored.
            permissionLauncher?.launch(requiredPermissions)
        }
    }

    override fun onPause() {
        super.onPause()
        // On pause the window background becomes the heavy overlay color, and onResume sets the
        // dark default again when this screen returns.
        requireActivity().window.decorView.setBackgroundResource(R.color.background_heavy_overlay)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.decorView.setBackgroundResource(R.color.background_default_dark)
    }
}
