/*
 * Thin continuation that carries an explicit context and passes each resume result straight to its
 * completion, rethrowing failures so the base class delivers them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ContextfulCompletionCoroutine(completion: Continuation<Any?>, context: CoroutineContext) :
    ContinuationImpl(
        completion,
        context
    ) {
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return result.getOrThrow()
    }
}
