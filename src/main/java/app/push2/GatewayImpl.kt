package app.push2

/**
 * Holds a Gateway and exposes no members of its own.
 */
class GatewayImpl(private val actionMapper: Gateway)
