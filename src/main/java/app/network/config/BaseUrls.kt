package app.network.config

/** Base URLs of the app's servers, one type per client so each can be bound on its own. */
object BaseUrls {
    /** Base URL of the server the heavy (large-payload) Retrofit client talks to. */
    class Heavy(val url: String)
}
