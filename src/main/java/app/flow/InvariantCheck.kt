/*
 * Fold step over an emission's coroutine context that checks it against the collector's context,
 * key by key.
 */
package app.flow

import app.internal.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class InvariantCheck(val flow: AccountStore<*>) : Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(
        count: Int,
        element: CoroutineContext.Element
    ): Int {
        var count = count
        val key = element.key
        val expectedEmitter = flow.collectContext[key]
        // For the Job, climb through Continuation parents; ending anywhere but the collecting job
        // means emission from another coroutine, which throws.
        if (key == Job.Key) {
            val collectJob: Job? = expectedEmitter as Job?
            val emissionParentJob: Job? = element as Job?
            var emitter = emissionParentJob

            // Walk up through scope coroutines until the collecting job or any other job is reached
            while (emitter != null && emitter != collectJob) {
                if (emitter is Continuation) {
                    emitter = emitter.parent

                } else {
                    break
                }
            }

            if (emitter != collectJob) {
                throw IllegalStateException("Flow invariant is violated:\n\t\tEmission" +
                        " from another coroutine is detected.\n\t\tChild of $emitter, expected child" +
                        " of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited." +
                        "\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }

            // A null collecting job adds nothing, since the collect context then has no Job
            // element to count.
            if (collectJob != null) {
                count++
            }
        } else {
            // Any other mismatch sets Int.MIN_VALUE, so later increments keep the count negative
            // and below any real element count; for example, three matches after it give
            // Int.MIN_VALUE + 3.
            count = if (element != expectedEmitter) Int.MIN_VALUE else count + 1
        }
        return count
    }

}
