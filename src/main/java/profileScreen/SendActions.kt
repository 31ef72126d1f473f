/*
 * Groups the profile, videos and challenges store senders that are passed together.
 */
package profileScreen

import app.store.StoreLambda

public data class SendActions(
    val profileSendAction: StoreLambda,
    val videosSendAction: StoreLambda,
    val challengesSendAction: StoreLambda
)
