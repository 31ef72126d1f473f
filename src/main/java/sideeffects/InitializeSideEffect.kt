/*
 * Handles InitializeAction by resolving the region list and storing it in state as a successful
 * loading result, then dispatching an analytics event through the region track. A CommonException
 * from any of these steps is turned into a state update instead.
 */
package sideeffects

import app.cards.ScreenStateLambda
import app.dispatch.ScreenEventLambda
import app.input.api.ValueResolver
import app.region.RegionEntity
import app.session.Result
import content.region.ContentRegionState
import content.region.InitializeAction
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.content.region.controller.settings.ContentRegionTrack
import us.calrivo.entity.exceptions.CommonException

class InitializeSideEffect(
	private val contentRegionRepository: ValueResolver,
	private val contentRegionTrack: ContentRegionTrack,
	private val stateObservable: StateHolder<ContentRegionState>
) : SideEffect<InitializeAction> {

	override suspend fun handle(action: InitializeAction) {
		try {
			val regions = contentRegionRepository.resolve()
			// The body of app.dispatch.ScreenActionLambda case 6 (that dispatcher is out of the build).
			@Suppress("UNCHECKED_CAST")
			stateObservable.update { it.withLoadingState(Result.Success(regions as List<RegionEntity>)) }
			// This runs only after the state update succeeds, so a failed load sends no event.
			contentRegionTrack.dispatcher.dispatch(ScreenStateLambda(action.source.toAnalytic(),1,contentRegionTrack))
		} catch (e: CommonException) {
			// The error path changes state only and dispatches nothing through the track.
			stateObservable.update(ScreenEventLambda(4,e) as (ContentRegionState) -> ContentRegionState)
		}
	}
}
