/*
 * Names the places the edit-profile flow can navigate to; only the crop photo route carries data.
 */
package editprofile

sealed interface EditProfileRoute {
    object NavigateToProfile : EditProfileRoute
    data class OpenCropPhotoScreen(val photoPath: String) : EditProfileRoute
    object NavigateToMain : EditProfileRoute
}
