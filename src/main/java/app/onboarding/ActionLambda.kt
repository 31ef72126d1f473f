/*
 * Turns a state into a new state by an integer code: 1 copies a ChallengesState with an Initialize
 * action's source entity, and 5 copies a ContentRegionState with an error wrapping the exception.
 */
package app.onboarding

import app.session.Result
import challenges.ChallengesAction
import challenges.ChallengesState
import content.region.ContentRegionState
import us.calrivo.entity.exceptions.CommonException

class ActionLambda(private val action: Int, private val obj: Any) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        // Other codes throw, and arg and obj must have the branch's types or the casts throw.
        when (action) {
            1 -> {
                var challengesState = arg as ChallengesState
                var challengesAction = obj as ChallengesAction.Initialize
                var challengeSource = challengesAction.challengesSourceEntity
                return challengesState.copy(challengeSource)
            }
            5 -> {
                var contentRegionState = arg as ContentRegionState
                var commonException = obj as CommonException
                return contentRegionState.copy(Result.Error(commonException))
            }
            else -> throw IllegalArgumentException("action $action")
        }
    }
}
