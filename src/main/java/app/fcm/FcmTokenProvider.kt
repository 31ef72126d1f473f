/*
 * Supplies the Firebase Cloud Messaging registration token as a suspending call.
 */
package app.fcm

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.suspendCoroutine
import us.calrivo.core.fcm.CloudMessagingToken
import us.calrivo.core.fcm.TokenTaskListener

/**
 * Default implementation of [CloudMessagingToken] using Firebase Cloud Messaging.
 */
class FcmTokenProvider : CloudMessagingToken {

    /**
     * Suspends until the Firebase token task completes. The continuation is handed to
     * TokenTaskListener, which must resume it or the caller stays suspended, since
     * suspendCoroutine is not cancellable.
     */
    override suspend fun fetchToken(): String? = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener(TokenTaskListener(continuation))
    }
}
