/*
 * Shows a duration as an mm:ss caption in a translucent rounded pill placed below the status bar.
 */
package app.capture.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlin.time.Duration
import kotlin.time.toJavaDuration
import theme.AppTheme

@Composable
fun TimerText(
    modifier: Modifier,
    seconds: Duration
) {
    val shape = RoundedCornerShape(AppTheme.dimens.cornerRadius)
    // The first two paddings clear the status bar and add a gap before the background is drawn,
    // and the last padding sits inside the pill around the text.
    val timerModifier = modifier.statusBarsPadding()
        .padding(top = AppTheme.dimens.spacingMedium)
        .background(AppTheme.palette.overlay.copy(alpha = 0.2f), shape)
        .padding(
            horizontal = AppTheme.dimens.spacingMedium,
            vertical = AppTheme.dimens.spacingSmall
        )
    val javaDuration = seconds.toJavaDuration()
    // Only the minutes-of-hour and seconds parts are used, so an hour or more wraps: 3725 seconds
    // shows as 02:05.
    val formattedTime = String.format(
        "%02d:%02d",
        javaDuration.toMinutesPart(),
        javaDuration.toSecondsPart()
    )
    Text(
        text = formattedTime,
        modifier = timerModifier,
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.captionBold
    )
}
