/*
 * Passes a token to every held handler in list order. Incoming data counts as handled once any
 * handler accepts it, and checking stops at the first true. An empty list yields false.
 */
package app.push

import app.api2.RequestHandler

class CompositeUninstallTokenHandler(
    private val handlers: ArrayList<RequestHandler>,
) : RequestHandler {
    override fun dispatch(token: String) {
        handlers.forEach {
            it.dispatch(token)
        }
    }

    override fun handle(data: Map<String, String>): Boolean =
        when {
            handlers.isEmpty() -> false
            else -> handlers.any { it.handle(data) }
        }
}
