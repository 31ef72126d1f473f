/*
 * Keeps the paused state of BannerRepositoryImpl.isEmpty. When resumed it saves the outcome, sets
 * the sign bit of label as a resume flag and calls isEmpty again with itself, which picks up at
 * the stored label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.banner3

import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    className = "us.calrivo.bto.data.repository.BannerRepositoryImpl",
    sourceFile = "BannerRepositoryImpl.kt",
    lineNumbers = [78],
    methodName = "isEmpty"
)
class IsEmptyContinuation(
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
        // Whatever isEmpty returns is handed back unchanged to the resumer.
        return repository.isEmpty(null, this)
    }
}
