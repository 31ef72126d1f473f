/*
 * Holds the paused state of BannerRepositoryImpl.getAllFutureBanners so the call can be resumed.
 * invokeSuspend stores the outcome and flags the label, then re-enters that method with this
 * object, which reads the fields back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.banner3

import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlinx.datetime.LocalDate

@DebugMetadata(
    className = "us.calrivo.bto.data.repository.BannerRepositoryImpl",
    sourceFile = "BannerRepositoryImpl.kt",
    lineNumbers = [82],
    methodName = "getAllFutureBanners"
)
class GetAllFutureBannersContinuation(
    val repository: BannerRepositoryImpl,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    /**
     * Date kept across a suspension point; it is null until the resumed method stores one.
     */
    var date: LocalDate? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(
        result: Result<Any?>,
    ): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // The value returned by getAllFutureBanners goes straight back to whoever resumed this
        // object.
        return repository.getAllFutureBanners(null, this)
    }
}
