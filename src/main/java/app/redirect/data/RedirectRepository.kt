/*
 * Contract for submitting redirect clicks and sending a user's pending ones.
 */
package app.redirect.data

import redirect.Redirect

interface RedirectRepository {
    suspend fun sendPendingRedirects(userName: String?)

    suspend fun submitRequest(redirectClick: Redirect)
}
