/*
 * Bundles three StoreLambda senders so composables receive them as one argument.
 */
package app.contentscreen

import app.store.StoreLambda

data class SendActions(
    val otherUserSendAction: StoreLambda,
    val videosSendAction: StoreLambda,
    val challengesSendAction: StoreLambda
)
