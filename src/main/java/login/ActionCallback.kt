/*
 * Wraps store dispatches as no-argument UI callbacks, each sending one fixed action through the
 * given sendAction lambda.
 */
package login

import auth.email.EmailAuthRetryAction
import app.feed.action.CheckAuthorizationState
import app.store.StoreLambda

internal fun retryActionCallback(sendAction: StoreLambda): () -> Unit = {
  sendAction(EmailAuthRetryAction)
}

internal fun checkAuthorizationCallback(sendAction: StoreLambda): () -> Unit = {
  sendAction(CheckAuthorizationState)
}
