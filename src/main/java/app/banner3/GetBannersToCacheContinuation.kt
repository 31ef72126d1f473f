/*
 * Keeps the paused state of BannerRepositoryImpl.getBannersToCache. On resume it records the
 * outcome, sets the top bit of label and calls the method again with itself, so the method
 * continues from the stored label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.banner3

import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "us.calrivo.bto.data.repository.BannerRepositoryImpl",
    sourceFile = "BannerRepositoryImpl.kt",
    lineNumbers = [67],
    methodName = "getBannersToCache"
)
class GetBannersToCacheContinuation(
    val repository: BannerRepositoryImpl,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(
        result: Result<Any?>,
    ): Any? {
        this.result = result
        // OR-ing Int.MIN_VALUE keeps the lower bits of the state number and only adds the sign bit
        // as a resume flag.
        this.label = label or Int.MIN_VALUE
        return repository.getBannersToCache(null, this)
    }
}
