/*
 * Packs small unrelated lambdas into one callable class chosen by kind: screen registration,
 * comment copy, string check, grid span and feed moderation state.
 */
package app.navigation

import app.screens.AddPhoneDestination
import comments2.CommentUiEntity
import comments2.CommentState as CommentUiState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import cafe.adriel.voyager.core.screen.Screen
import app.compose.components.KoinModuleFunction
import cafe.adriel.voyager.core.registry.ScreenRegistry as NavBuilder
import us.calrivo.videofeed.controller.store.VideosFeedState

// Several small lambdas share this class; kind picks the one that runs.
class ScreenLambda(val kind: Int): (Any?) -> Any? {
  /**
   * Each branch casts p1, so a mismatched argument throws; any kind outside 0 to 3, negatives
   * included, reaches the moderation branch.
   */
  override fun invoke(p1: Any?): Any? = when (kind) {
    // Kind 0 uses a kind 2 KoinModuleFunction as the add-phone screen factory.
    0 -> {val receiver = p1 as NavBuilder; receiver.register<AddPhoneDestination>(KoinModuleFunction(2) as (AddPhoneDestination) -> Screen); Unit}
    // Kind 1 throws unless the comment state is Parent.
    1 -> {val comment = p1 as CommentUiEntity; val parent = comment.commentState as CommentUiState.Parent; comment.copy(commentState = parent.copy())}
    2 -> {p1 as String; Unit}
    // The span scope is only type-checked; every item spans 3 columns.
    3 -> {p1 as LazyGridItemSpanScope; GridItemSpan(3)}
    else -> {val state = p1 as VideosFeedState; state.copy(videoStateError = VideosFeedState.VideoStateError.OnModeration)}
  }
}
