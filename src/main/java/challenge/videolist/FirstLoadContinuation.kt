/*
 * Carries the paused state of ChallengeVideoListStore.firstLoad. The store and LoadPage slots keep
 * values firstLoad needs after a suspension; invokeSuspend saves the outcome, marks label and
 * calls firstLoad again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package challenge.videolist

import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "us.calrivo.app.challenge.media.controller.ChallengeVideoListStore",
    sourceFile = "ChallengeVideoListStore.kt",
    lineNumbers = [257, 258, 267, 269],
    methodName = "firstLoad"
)
class FirstLoadContinuation(
    val owner: ChallengeVideoListStore,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var store: ChallengeVideoListStore? = null
    /**
     * Both slots stay null until firstLoad writes them just before it suspends.
     */
    var stage: ChallengeVideoListStore.Action.LoadPage? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(
        result: Result<Any?>,
    ): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.firstLoad(null, this)
    }
}
