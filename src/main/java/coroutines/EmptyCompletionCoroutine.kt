/*
 * Pass-through continuation with an empty context that forwards each resume result to its
 * completion, rethrowing failures for the base class to deliver.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

internal class EmptyCompletionCoroutine(completion: Continuation<Any?>) :
    RestrictedContinuationImpl(completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return result.getOrThrow()
    }
}
