/*
 * Shows a video view, a slider for picking a time and a button, then reports the picked time as a
 * PreviewAction. A remembered ExoPlayer is built from the entity's URI and seeks to the initial
 * time. It publishes its duration into shared state through PlayerDurationListener, and that
 * duration decides whether the loader or the slider is shown. The slider only updates the selected
 * time. The button sets a flag that makes the view's update block send SelectTime, and
 * PlayerReleaseCallback stops and releases the player when the composable leaves composition.
 */
package app.preview3

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import app.preview2.SelectPreviewInfoEntity
import app.upload.mvi.PreviewAction
import app.ui.button.DefaultButton
import app.ui.progress.Loader
import androidx.compose.material3.Slider
import theme.ThemedSurface
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.MediaItem
import kotlin.time.Duration.Companion.milliseconds
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.R

@Composable
fun SelectPreviewContentElement(
    infoEntity: SelectPreviewInfoEntity,
    sendAction: (PreviewAction) -> Unit
){
    val context = LocalContext.current
    val showProgress = remember { mutableStateOf(false) }
    // Written by PlayerDurationListener; the slider and the loader below branch on whether it is
    // still zero.
    val duration = remember { mutableLongStateOf(0L) }
    val selectTime = remember {
        mutableStateOf(infoEntity.initialSelectedTime)
    }

    // Keyless remember builds one player for the composable's lifetime, so a later infoEntity with
    // another URI does not rebuild it.
    val player = remember {
        ExoPlayer.Builder(context)
            .build()
            .apply {
                setMediaItem(
                    MediaItem
                        .Builder()
                        .setUri(
                            infoEntity.videoUri?.let { Uri.parse(it) }
                        )
                        .build()
                )
                addListener(PlayerDurationListener(this, duration))
                prepare()
                // Starts the player at the initial selection, converted to whole milliseconds.
                seekTo(selectTime.value.inWholeMilliseconds)
            }
    }

    Column {
        // The update block re-runs whenever state it reads changes, so flipping showProgress from
        // the button makes it run and send the current selection.
        AndroidView(
            factory = { _: Context ->
                RenderSurface(context, player)
            },
            modifier = Modifier
                .fillMaxWidth(),
            update = {
                // Once the selection is confirmed, hand the chosen time over to the store
                if (showProgress.value) {
                    sendAction(PreviewAction.SelectTime(selectTime.value))
                }
            }
        )
        // Keyed on Unit, so the release callback is set up once and fires only when this
        // composable leaves composition.
        DisposableEffect(Unit) {
            PlayerReleaseCallback(player)
        }
        // The steps count equals the duration in ms, so a 5000 ms clip gives 5000 discrete stops;
        // onValueChange truncates, so 1234.7 becomes 1234 ms.
        if (duration.longValue > 0.toLong()) {
            // The app's themed slider (ui.slider, out of the build) wraps this one.
            Slider(
                modifier = Modifier
                    .padding(horizontal = ThemedSurface.dimens.horizontalPadding),
                value = selectTime.value.inWholeMilliseconds.toFloat(),
                onValueChangeFinished = null,
                onValueChange = remember {
                    { value: Float ->
                        selectTime.value = value.toLong().milliseconds
                    }
                },
                valueRange = 0f..duration.longValue.toFloat(),
                steps = duration.longValue.toInt(),
                enabled = true,
            )
        } else {
            // Holds the slider's place while the duration is still unknown.
            Spacer(modifier = Modifier.height(ThemedSurface.dimens.size48))
        }
        DefaultButton(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    start = ThemedSurface.spacing.contentPadding,
                    top = ThemedSurface.spacing.contentPadding,
                    end = ThemedSurface.spacing.contentPadding,
                    bottom = ThemedSurface.dimens.bottomPadding
                ),
            text = stringResource(R.string.preview_discard_title),
            onClick = remember {
                {
                    // Only flips the flag; the send itself happens in the AndroidView update
                    // block.
                    showProgress.value = true
                }
            },
            buttonState = ButtonState.ACTIVE,
            buttonWidth = ButtonWidth.Fixed,
        )
    }
    // Duration stays 0 until the player is ready
    if (duration.longValue == 0L) {
        Loader(modifier = Modifier.fillMaxSize())
    }
}
