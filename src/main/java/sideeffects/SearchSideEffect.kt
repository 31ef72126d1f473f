/*
 * Handles SearchAction in three steps: it applies a state change built from the action, filters
 * the loaded regions by the search value and the current selection, and stores the result in
 * regionsToShow. Errors are not written into state; they go to the effect handler as a
 * common-error action.
 */
package sideeffects

import effects.FlagEffect
import app.region2.RegionFilter
import content.region.ContentRegionDialogAction
import content.region.ContentRegionState
import content.region.SearchAction
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class SearchSideEffect (
	private val stateObservable: StateHolder<ContentRegionState>,
	private val searchUseCase: RegionFilter,
	private val eventDispatcher: EffectHandler<ContentRegionDialogAction>
) : SideEffect<SearchAction> {

	override suspend fun handle(action: SearchAction) {
		try {
			stateObservable.update(FlagEffect(5,action) as (ContentRegionState) -> ContentRegionState)
			// State is read after the first update, so the filter sees what that update produced.
			val currentState = stateObservable.state
			// If the loading state yields no list, the search throws SomethingWentWrongException,
			// and the catch block sends that error to the effect handler.
			val regions = currentState.loadingState.getOrNull() ?: throw CommonException.SomethingWentWrongException()
			val newRegionItems = searchUseCase.filterRegions(action.value, regions, currentState.selectedRegion)
			// The body of app.callbacks2.EventLambda case 4 (that dispatcher is out of the build).
			stateObservable.update { it.copy(regionsToShow = newRegionItems) }
		} catch (e: CommonException) {
			eventDispatcher.handleEffect(ContentRegionDialogAction.ShowCommonErrorAction(e))
		}

	}
}
