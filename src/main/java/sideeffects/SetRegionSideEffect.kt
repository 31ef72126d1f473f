package sideeffects

import app.compose.components.TextChevronLambda
import app.input.api.ValueResolver
import app.session.Result
import app.onboarding.ActionLambda
import content.region.ContentRegionDialogAction
import content.region.ContentRegionState
import content.region.SetRegionAction
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.content.region.controller.settings.ContentRegionTrack
import us.calrivo.entity.exceptions.CommonException

class SetRegionSideEffect (
	private val contentRegionTrack: ContentRegionTrack,
	private val countryRepository: ValueResolver,
	private val eventDispatcher: EffectHandler<ContentRegionDialogAction>,
	private val stateObservable: StateHolder<ContentRegionState>
) : SideEffect<SetRegionAction> {

	/**
	 * The selection is tracked before the try block, so it is recorded even if saving fails.
	 */
	override suspend fun handle(action: SetRegionAction) {
		val selectedCountryId = action.region.id
		contentRegionTrack.dispatcher.dispatch(TextChevronLambda(contentRegionTrack, 2, selectedCountryId))
		try {
			// Updates state before the save call; the catch block updates state again with the
			// error.
			// The screen shows loading while the region is saved (KoinModuleLambda case 3 builds another screen's state).
			stateObservable.update { it.withLoadingState(Result.Loading) }
			countryRepository.resolveWith(selectedCountryId)
			// Closes with a result only after resolveWith returns without throwing.
			eventDispatcher.handleEffect(ContentRegionDialogAction.CloseWithResultAction)
		} catch (e: CommonException) {
			// On a CommonException the dialog stays open, shows the error, and the error is stored
			// in state.
			eventDispatcher.handleEffect(ContentRegionDialogAction.ShowCommonErrorAction(e))
			stateObservable.update(ActionLambda(5,e) as (ContentRegionState) -> ContentRegionState)
		}
	}
}
