/*
 * Reduces a ChallengesState to a copy whose paging state's loading flag is the captured boolean.
 */
package app.callbacks3

import challenges.ChallengesState as ChallengeState2

class BooleanStateReducer(
    @JvmField val boolean: Boolean,
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any =
        (p1 as ChallengeState2).let { it.copy(pagingState = it.pagingState.withLoading(boolean)) }
}
