/*
 * Draws a full-width, start-aligned column with one selectable cell per video quality, marks the
 * one equal to currentVideoQuality and hands the tapped quality to onQualityClick. It keeps no
 * state, so the highlight moves only when the caller passes a new current quality.
 */
package app.feedui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.selection.CellSelectable
import us.calrivo.R
import us.calrivo.videofeed.domain.model.VideoQualityEntity

@Composable
fun videoQualityBottomSheetContent(
    currentVideoQuality: VideoQualityEntity,
    onQualityClick: (VideoQualityEntity) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        // Walks entries in declaration order, so the sheet lists options in enum order.
        VideoQualityEntity.entries.forEach { quality ->
            val selected = quality == currentVideoQuality

            // Used as an expression with no else branch, so a new quality without a label here
            // fails to compile.
            val qualityRes = when (quality) {
                VideoQualityEntity.High -> R.string.settings_video_quality_high
                VideoQualityEntity.Economical -> R.string.settings_video_quality_economical
                VideoQualityEntity.Auto -> R.string.settings_video_quality_auto
            }

            val nameQuality = stringResource(qualityRes)

            CellSelectable(
                name = nameQuality,
                selected = selected,
                onClick = { onQualityClick(quality) },
            )
        }
    }
}
