/*
 * Fills the video quality bottom sheet with the options held in the feed state and sends the
 * chosen one to the store's quality handler.
 */
package app.feedui

import androidx.compose.runtime.Composable
import app.store.StoreLambda
import renderers.ComposableContent3
import sheet.ColumnScopeModifier2
import us.calrivo.videofeed.controller.store.VideosFeedState

class VideoQualitySheetContent(
   private val feedState: VideosFeedState,
   private val feedActions: StoreLambda
) : ComposableContent3 {
   @Composable
   override fun invoke(
      sheetScope: ColumnScopeModifier2
   ) {
      // Read again on each composition.
      val qualityList = feedState.videoQuality
      VideoQualityBottomSheetContent(
         qualityList = qualityList,
         onSelect = { feedActions.onQualityClick(it) }
      )
   }
}
