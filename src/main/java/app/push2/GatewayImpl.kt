/*
 * Holds a Gateway as a private constructor property and declares no members.
 */
package app.push2

import app.gateway.Gateway

class GatewayImpl(private val actionMapper: Gateway)
