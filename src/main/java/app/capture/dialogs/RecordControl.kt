/*
 * Renders the circular record button, whose centre shows a filled circle when idle and a rounded
 * stop square while state.isRecording is true. Taps go through throttledClick, which forwards to
 * sendAction only when at least 500 ms have passed since the last accepted tap.
 */
package app.capture.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.capture.state.VideoCaptureState2
import app.store.StoreLambda
import theme.AppTheme

/**
 * Outer diameter of the button; the ring is drawn within this 80 dp square.
 */
val RecordControlSize = 80.dp

/**
 * Record button with an outer ring.
 */
@Composable
fun RecordControl(
    modifier: Modifier,
    state: VideoCaptureState2,
    sendAction: StoreLambda
) {
    val shape = remember { CircleShape }
    // Border and background share one circle shape, and clip sits before the click handler so the
    // touch feedback stays circular.
    Box(
        modifier = modifier
            // Outer ring
            .border(AppTheme.dimens.borderWidth, AppTheme.colors.strokeDefault, shape)
            .size(RecordControlSize)
            .background(AppTheme.palette.background, shape)
            .clip(shape)
            .throttledClick(sendAction)
    ) {
        // The idle circle is inset by spacingMedium and then fills the rest, which leaves a gap
        // between it and the ring.
        if (state.isRecording) {
            // Stop square
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(AppTheme.dimens.stopIconSize)
                    .background(
                        AppTheme.colors.record,
                        RoundedCornerShape(AppTheme.dimens.spacingSmall)
                    )
            )
        } else {
            // Inner circle
            Box(
                modifier = Modifier
                    .padding(AppTheme.dimens.spacingMedium)
                    .fillMaxSize()
                    .clip(shape)
                    .background(AppTheme.colors.record, shape)
            )
        }
    }
}
