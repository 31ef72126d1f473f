/*
 * Keeps the paused state of BannerRepositoryImpl.getSuitableBanner. invokeSuspend saves the
 * outcome in result, marks label with its sign bit and re-enters getSuitableBanner with this
 * object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.banner3

import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "us.calrivo.bto.data.repository.BannerRepositoryImpl",
    sourceFile = "BannerRepositoryImpl.kt",
    lineNumbers = [60],
    methodName = "getSuitableBanner"
)
class GetSuitableBannerContinuation(
    val repository: BannerRepositoryImpl,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(
        result: Result<Any?>,
    ): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        // A null first argument is passed; the repository method takes its progress from this
        // object instead.
        return repository.getSuitableBanner(null, this)
    }
}
