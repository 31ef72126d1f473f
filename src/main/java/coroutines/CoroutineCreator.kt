/*
 * Builds continuations that run a suspend function given as a Function2 of receiver and
 * continuation. createUninterceptedCoroutine returns a continuation that does nothing until it is
 * resumed: compiled suspend lambdas build their own through create, and other functions are
 * wrapped in one of two label-driven classes chosen by the completion's context.
 * createUninterceptedOrReturn instead calls the function at once through a thin pass-through
 * wrapper. interceptContinuation gives a ContinuationImpl's intercepted form, so the context's
 * interceptor handles resumption, and returns any other continuation unchanged.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.jvm.functions.Function2

object CoroutineCreator {
    fun <R, T> createUninterceptedCoroutine(
        function: Function2<R, Continuation<T>, Any?>,
        receiver: R,
        completion: Continuation<T>
    ): Continuation<Unit> =
        if (function is BaseContinuationImpl) {
            function.create(
                receiver,
                completion
            )
        } else {
            // RestrictedContinuationImpl only allows EmptyCoroutineContext, so the identity check
            // picks it just for that exact object; any other context goes to ContextualCoroutine,
            // which keeps the context.
            completion.context
                .let { context ->
                    if (context === EmptyCoroutineContext) {
                        UninterceptedCoroutine(
                            function,
                            receiver,
                            completion
                        )
                    } else {
                        ContextualCoroutine(
                            completion,
                            context,
                            function,
                            receiver
                        )
                    }
                } as Continuation<Unit>
        }

    /**
     * Continuations that are not a ContinuationImpl have no interceptor hook and come back as they
     * are.
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        ((continuation as? ContinuationImpl)
            ?.intercepted()
            ?: continuation) as Continuation<T>

    fun <R, T> createUninterceptedOrReturn(
        function: Function2<R, Continuation<T>, Any?>,
        receiver: R,
        completion: Continuation<T>
    ): Any? {
        val continuation =
            completion.context
                .let { context ->
                    if (context === EmptyCoroutineContext) {
                        EmptyCompletionCoroutine(completion as Continuation<Any?>)
                    } else {
                        ContextfulCompletionCoroutine(completion as Continuation<Any?>, context)
                    }
                }
        // The return value is either the function's result or the suspension marker, which the
        // caller must pass on; a later resume flows through the wrapper into completion.
        return function.invoke(receiver, continuation as Continuation<T>)
    }

    private class UninterceptedCoroutine<R, T>(
        private val function: Function2<R, Continuation<T>, Any?>,
        private val receiver: R,
        completion: Continuation<T>
    ) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
        // 0: start the function, 1: hand back the value it resumed with
        private var label = 0
        override fun invokeSuspend(result: Result<Any?>): Any? =
            when (label) {
                0 -> {
                    label = 1
                    // Rethrows a failure passed to the first resume, so in that case the function
                    // never starts.
                    result.getOrThrow()
                    // Passing this as the continuation means a later resume lands here at label 1,
                    // while a value returned at once goes to completion through the base class.
                    function.invoke(receiver, this as Continuation<T>)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
    }

    /**
     * Same state machine as UninterceptedCoroutine, but built on ContinuationImpl so it carries
     * the completion's context and can be intercepted.
     */
    private class ContextualCoroutine<R, T>(
        completion: Continuation<T>,
        context: CoroutineContext,
        private val function: Function2<R, Continuation<T>, Any?>,
        private val receiver: R
    ) : ContinuationImpl(
        completion as Continuation<Any?>,
        context
    ) {
        // 0: start the function, 1: hand back the value it resumed with
        private var label = 0
        override fun invokeSuspend(result: Result<Any?>): Any? =
            when (label) {
                0 -> {
                    label = 1
                    result.getOrThrow()
                    function.invoke(receiver, this as Continuation<T>)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
    }
}
