/*
 * Chooses between closing the screen and opening a profile when a user is selected, by comparing
 * the selected id with the first session returned by sessionStorage.handle().
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import app.repository.api.ActionHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class ChallengeProfileClickSideEffect(
    private val sessionStorage: ActionHandler,
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
) : TypedSideEffect<ChallengeAction.UserSelected, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    override fun actionClass() = ChallengeAction.UserSelected::class.java

    override suspend fun handle(
        action: ChallengeAction.UserSelected,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {

        // firstOrNull yields null when handle returns nothing, so an empty result means no
        // session.
        val session =sessionStorage.handle().firstOrNull()

        // With no session, session?.userId is null, so the profile opens unless action.userId is
        // also null.
        if(session?.userId == action.userId){
            // Selecting the current session's own user closes the screen instead of opening a
            // profile.
            eventDispatcher.handleEffect(ChallengeEffect.Close)
        }else{
            eventDispatcher.handleEffect(ChallengeEffect.OpenProfile(action.userId))

        }
    }
}
