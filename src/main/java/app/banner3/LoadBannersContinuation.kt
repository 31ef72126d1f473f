/*
 * Carries the paused state of BannerRepositoryImpl.loadBanners between its suspension points. The
 * extra fields hold values loadBanners needs after it resumes; invokeSuspend stores the outcome,
 * flags label and re-enters loadBanners with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.banner3

import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "us.calrivo.bto.data.repository.BannerRepositoryImpl",
    sourceFile = "BannerRepositoryImpl.kt",
    lineNumbers = [28, 27, 40, 56],
    methodName = "loadBanners"
)
class LoadBannersContinuation(
    val owner: BannerRepositoryImpl,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    /**
     * All three slots start null and are written by loadBanners before it suspends, then read back
     * after resuming.
     */
    var repository: BannerRepositoryImpl? = null
    var value: Any? = null
    var loaded: apiprocessor.ApiResultProcessor? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(
        result: Result<Any?>,
    ): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.loadBanners(null, this)
    }
}
