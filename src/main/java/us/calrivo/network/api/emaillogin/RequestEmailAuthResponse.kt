package us.calrivo.network.api.emaillogin

import kotlinx.serialization.Serializable

/**
 * The server's answer to a sign-in code request; the app reads none of its fields.
 */
@Serializable
class RequestEmailAuthResponse
