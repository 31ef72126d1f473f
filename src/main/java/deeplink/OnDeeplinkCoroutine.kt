/*
 * Sends the stored deep link into the callback's channel when invoked.
 */
package deeplink

class OnDeeplinkCoroutine(
    private val callback: DeepLinkCallback,
    private val deeplink: String
) {
    suspend operator fun invoke() {
        callback.channel.send(deeplink)
    }
}
