/*
 * Carries the paused state of ChallengeVideoListStore.runSideEffectsFor. The store and the Action
 * being handled are kept here between suspensions, and invokeSuspend saves the outcome, flags
 * label and re-enters runSideEffectsFor with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package challenge.videolist

import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "us.calrivo.app.challenge.media.controller.ChallengeVideoListStore",
    sourceFile = "ChallengeVideoListStore.kt",
    lineNumbers = [167, 170, 174, 179, 190, 192, 201, 204, 207, 215, 227],
    methodName = "runSideEffectsFor"
)
class RunSideEffectsContinuation(
    val owner: ChallengeVideoListStore,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var store: ChallengeVideoListStore? = null
    /**
     * Holds the Action whose side effects are running, despite the field name.
     */
    var state: ChallengeVideoListStore.Action? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(
        result: Result<Any?>,
    ): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.runSideEffectsFor(null, this)
    }
}
