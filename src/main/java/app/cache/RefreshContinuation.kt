/*
 * State holder for resuming assistant.handleRefresh; the Suppress permits extending the internal
 * ContinuationImpl. On resume it stores the result, sets label's top bit and re-enters
 * handleRefresh with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RefreshContinuation(
    val assistant: CacheAssistantImpl<Any, Any>,
    completion: Continuation<Any?>?
    ) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0
    var key: Any? = null
    var owner: CacheAssistantImpl<Any, Any>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return assistant.handleRefresh(null, null, this )
    }
}
