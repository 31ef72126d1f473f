/*
 * Lays out the crop screen's navigation bar: a titled bar, a save action in its action row, and a
 * back click that forwards NavigateUp.
 */
package app.crop.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.avatar2.AvatarNavigation as ExternalEvent
import app.ui.compose.ImmutableData as CallbackHolder
import com.yalantis.ucrop.callback.BitmapCropCallback
import navigation.bar.ui.NavigationBar
import com.yalantis.ucrop.view.UCropView
import us.calrivo.R

@Composable
internal fun CropScreenContent(
    sendExternal: (ExternalEvent) -> Unit,
    cropView: UCropView,
    cropImageCallback: CallbackHolder<BitmapCropCallback>
) {
    NavigationBar(
        title = stringResource(R.string.crop_photo_title),
        actions = { CropTopBar(cropView, cropImageCallback) },
        onBackClick = remember(sendExternal) { { sendExternal(ExternalEvent.NavigateUp) } }
    )
}
