/*
 * On Initialize, updates the challenges state with a function object built from the action. Only
 * after issuing that update does it ask the paging side effect for the initial page.
 */
package challenge.sideeffects

import app.onboarding.ActionLambda
import app.paging.PagingAction
import challenges.ChallengesAction
import challenges.ChallengesState
import app.mvi.StateHolder
import udf.composite.SideEffect

internal class PagingRefreshSideEffect(
    private val stateObservable: StateHolder<ChallengesState>,
    private val pagingSideEffect: ChallengesPagingSideEffect
) : SideEffect<ChallengesAction.Initialize> {

    override suspend fun handle(action: ChallengesAction.Initialize) {
        stateObservable.update(ActionLambda(1, action) as (ChallengesState) -> ChallengesState)
        pagingSideEffect.handle(ChallengesAction.Paging(PagingAction.GetInitialPage))
    }
}
