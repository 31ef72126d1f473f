/*
 * Suspending contract that handles nullable action and event strings, returning untyped results.
 */
package app.banner.api

interface ActionHandler {
    suspend fun handleAction(action: String?): Any
    suspend fun handleEvent(event: String?): Any
}
