/*
 * Carries the paused state of ChallengeVideoListStore.softReload. The store, the LoadPage action,
 * a RepositoryList and a page number survive the suspension here; invokeSuspend records the
 * outcome, sets label's sign bit and calls softReload again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package challenge.videolist

import kotlin.coroutines.jvm.internal.DebugMetadata

import app.repository.api.RepositoryList

@DebugMetadata(
    className = "us.calrivo.app.challenge.media.controller.ChallengeVideoListStore",
    sourceFile = "ChallengeVideoListStore.kt",
    lineNumbers = [241, 251],
    methodName = "softReload"
)
class SoftReloadContinuation(
    val owner: ChallengeVideoListStore,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var store: ChallengeVideoListStore? = null
    var stage: ChallengeVideoListStore.Action.LoadPage? = null
    var request: RepositoryList? = null
    /**
     * Page number defaults to 0 until softReload stores the value it needs after resuming.
     */
    var page: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(
        result: Result<Any?>,
    ): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.softReload(null, this)
    }
}
