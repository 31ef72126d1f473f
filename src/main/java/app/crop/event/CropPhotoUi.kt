/*
 * Builds the crop screen by creating one UCropView and one loading state and handing both to a
 * content screen whose top bar and body share them. The body loads the photo into the view and
 * reports progress through the state. Placeholder supplies the full-screen message shown while the
 * image loads or after it fails.
 */
package app.crop.event

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.yalantis.ucrop.view.UCropView
import app.avatar2.AvatarNavigation
import crop.CropImageCallback
import us.calrivo.R
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.edit.profile.ui.crop.CropPhotoLoadingState

/**
 * title is passed through unchanged to the body, which parses it into the second URI of the image
 * load.
 */
@Composable
internal fun CropPhotoBody(
    photoUri: String,
    title: String?,
    snackbarHostState: SnackbarHostState,
    sendExternal: (AvatarNavigation) -> Unit,
    cropImageCallback: CropImageCallback,
    ) {
    val context = LocalContext.current

    // Remembering keeps the same UCropView, with its image and the listener set in the body's
    // factory, across recompositions. Without it, a rebuilt view would lose both.
    val cropView = remember {
        UCropView(context, null)
    }

    // Starts at LOADING so the placeholder covers the crop view until the listener reports a
    // result.
    val loadingState = remember {
        mutableStateOf(CropPhotoLoadingState.LOADING)
    }

    // The top bar and content lambdas receive the same cropView instance, so the crop callback acts
    // on the image the body displays.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = { CropScreenContent(sendExternal, cropView, cropImageCallback) },
        content = { CropPhotoBodyContent(title = title, sourcePhotoUri = photoUri, cropView = cropView, loadingState = loadingState) }
    )
}

/**
 * Fills the space its parent gives it and centres one string resource. wrapContentSize keeps the
 * text at its natural size within that space.
 */
@Composable
fun Placeholder(@StringRes textRes: Int) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemedSurface.palette.background)
            // Intercepts clicks so they do not reach the content below
            .clickable { },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(textRes),
            style = ThemedSurface.typography.bodyRegular,
            color = ThemedSurface.palette.textColor,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = ThemedSurface.spacing.medium),
        )
    }
}
