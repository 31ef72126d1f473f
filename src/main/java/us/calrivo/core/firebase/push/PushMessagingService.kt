package us.calrivo.core.firebase.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject

/**
 * The host hands each received push here (the manifest's MESSAGING_EVENT service); its data goes to
 * [PushMessageHandler]. A new token needs nothing of its own: FcmTokenProvider reads the current one
 * whenever the device info is sent.
 */
class PushMessagingService : FirebaseMessagingService() {
    private val pushMessageHandler: PushMessageHandler by inject()

    override fun onMessageReceived(message: RemoteMessage) = pushMessageHandler.handle(message.data)
}
