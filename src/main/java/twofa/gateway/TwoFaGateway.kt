/*
 * Suspending calls that submit a redirect click or fetch a click entity by id.
 */
package twofa.gateway

import app.redirect.RedirectClick

internal interface TwoFaGateway {

    suspend fun submitRequest(redirectClick: RedirectClick): NetworkResult<ClickEntity>

    suspend fun fetchEntity(id: String): NetworkResult<ClickEntity>
}
