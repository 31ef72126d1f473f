package app.crop.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.common.CallbackHolder
import app.common.EventDispatchAction
import app.events.ExternalEvent
import navigation.bar.ui.NavigationBar
import com.yalantis.ucrop.view.UCropView

@Composable
fun CropScreenContent(
    sendExternal: (ExternalEvent) -> Unit,
    cropView: UCropView,
    cropImageCallback: CallbackHolder<qa.a_2>
) {
    // The back action is remembered per sendExternal, so it is only rebuilt when that dispatcher
    // changes.
    NavigationBar(
        title = stringResource(2131951835),
        actions = { CropTopBar(cropView, cropImageCallback) },
        onBackClick = remember(sendExternal) { EventDispatchAction(2, sendExternal) }
    )
}
