/*
 * Renders the crop bar's single Save text action. Clicking it runs CropActionLambda kind 0, which
 * crops the view and reports through the held callback.
 */
package app.crop.event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.compose.ImmutableData as CallbackHolder
import com.yalantis.ucrop.callback.BitmapCropCallback
import theme.AppTheme
import navigation.bar.ui.NavigationBarActionText
import com.yalantis.ucrop.view.UCropView
import us.calrivo.R

@Composable
fun RowScope.CropTopBar(
    cropView: UCropView,
    cropImageCallback: CallbackHolder<BitmapCropCallback>
) {
    NavigationBarActionText(
        stringResource(R.string.crop_photo_save),
        CropActionLambda(cropView, 0, cropImageCallback),
        AppTheme.colors.textInteractive
    )
}
