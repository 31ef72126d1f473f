/*
 * Runs in a coroutine scope: fetches with block, saves the raw value through the assistant, then
 * emits the mapped value as Success on the assistant's mutableState.
 */
package app.cache

import app.session.Result
import kotlinx.coroutines.CoroutineScope
import us.calrivo.entity.exceptions.CommonException

internal class LocalFirstCoroutine(
    val block: suspend () -> Any,
    val assistant: CacheAssistantImpl<Any, Any>,
    val mapper: (Any) -> Any
) : (suspend (CoroutineScope) -> Unit) {

    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Exceptions other than CommonException propagate out of invoke.
            val remote = block.invoke()
            assistant.save(remote)
            val state = Result.Success(mapper.invoke(remote))
            assistant.mutableState.emit(state)
        } catch (e: CommonException) {
            // A failed fetch leaves the published state unchanged.
        }
    }
}
