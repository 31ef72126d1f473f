package app.crop.event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.common.CallbackHolder
import app.theme.AppTheme
import navigation.bar.ui.NavigationBarActionText
import com.yalantis.ucrop.view.UCropView

@Composable
fun RowScope.CropTopBar(
    cropView: UCropView,
    cropImageCallback: CallbackHolder<qa.a_2>
) {
    // Kind 0 makes the action crop the current view and report through the given callback.
    NavigationBarActionText(
        stringResource(2131951833),
        CropActionLambda(cropView, 0, cropImageCallback),
        AppTheme.colors.accent
    )
}
