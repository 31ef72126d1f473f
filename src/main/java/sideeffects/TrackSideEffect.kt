/*
 * Handles SendCloseAnalyticEventAction by dispatching an analytics call through the region track,
 * then passing CancelAction to the effect handler.
 */
package sideeffects

import app.ui.mappers.ActionLambda
import content.region.ContentRegionDialogAction
import content.region.SendCloseAnalyticEventAction
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.content.region.controller.settings.ContentRegionTrack

class TrackSideEffect(
	private val contentRegionTrack: ContentRegionTrack,
	private val eventDispatcher: EffectHandler<ContentRegionDialogAction>
) : SideEffect<SendCloseAnalyticEventAction> {

	override suspend fun handle(action: SendCloseAnalyticEventAction) {
		contentRegionTrack.dispatcher.dispatch(ActionLambda(6,contentRegionTrack))
		// Runs after the dispatch, and neither step catches errors, so a throwing dispatch skips
		// CancelAction.
		eventDispatcher.handleEffect(ContentRegionDialogAction.CancelAction)
	}
}
