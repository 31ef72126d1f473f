/*
 * Forwards deep link strings received on a channel to a callback, running inside a lifecycle
 * coroutine scope.
 */
package deeplink

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class DeepLinkCallback(
    val channel: Channel<String>
) {

    private var subscriptionJob: Job? = null

    fun subscribe(
        action: (String) -> Unit,
        subscriptionScope: LifecycleCoroutineScope,
    ) {
        // Cancelling the previous job first stops an older loop from also reading the channel and
        // splitting deep links between two callbacks.
        subscriptionJob?.cancel()
        subscriptionJob = subscriptionScope.launch {
            // The loop ends once the channel is closed or the job is cancelled.
            for (deeplink in channel) {
                action(deeplink)
            }
        }
    }
}
