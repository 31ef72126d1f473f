/*
 * Shows the crop screen body: a size line above a full-size crop view that the caller supplies,
 * plus a placeholder chosen from the shared loading state. The view's image listener writes each
 * load result into loadingState, and the when block after the Column reads that state to pick the
 * placeholder.
 */
package app.crop.event

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView
import us.calrivo.edit.profile.ui.crop.CropPhotoLoadingState
import theme.ThemedSurface
import us.calrivo.R

@Composable
internal fun CropPhotoBodyContent(
    title: String?,
    sourcePhotoUri: String,
    cropView: UCropView,
    loadingState: MutableState<CropPhotoLoadingState>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemedSurface.palette.background)
    ) {
        Text(
            text = stringResource(
                R.string.crop_output_size_format,
                400,
                400
            ),
            style = ThemedSurface.typography.bodyRegular,
            color = ThemedSurface.palette.textColor,
            modifier = Modifier.padding(ThemedSurface.spacing.medium)
        )

        // factory runs only when the view is first created, so the listener is attached once to
        // the same cropView it returns. The update lambda then loads sourcePhotoUri, with title
        // parsed as the second URI when it is not null.
        AndroidView(
            factory = {
                // Reports the outcome of loading the image into the crop view
                cropView.cropImageView.setTransformImageListener(object : TransformImageView.TransformImageListener {
                    override fun onLoadComplete() {
                        loadingState.value = CropPhotoLoadingState.SUCCESS
                    }

                    // Any exception becomes ERROR; the exception itself is dropped.
                    override fun onLoadFailure(e: Exception) {
                        loadingState.value = CropPhotoLoadingState.ERROR
                    }

                    // Rotation and scale are ignored; only load results change the state.
                    override fun onRotate(currentAngle: Float) {}

                    override fun onScale(currentScale: Float) {}
                })
                cropView
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                view.cropImageView.setImageUri(Uri.parse(sourcePhotoUri), title?.let { Uri.parse(it) })
            }
        )
    }

    // Reading loadingState.value here recomposes this function when a listener callback changes
    // it. SUCCESS emits nothing, so the crop view is left uncovered.
    when (loadingState.value) {
        CropPhotoLoadingState.LOADING -> Placeholder(R.string.loading_image_for_crop)
        CropPhotoLoadingState.ERROR -> Placeholder(R.string.failed_to_load_image_for_crop)
        CropPhotoLoadingState.SUCCESS -> {}
    }
}
