package us.calrivo.edit.profile.ui.crop

/** Loading of the photo into the crop view: under way, shown, or failed for good. */
enum class CropPhotoLoadingState {
    LOADING,
    SUCCESS,
    ERROR,
}
