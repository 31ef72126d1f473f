/*
 * Exposes a server configuration whose only field is a base URL string.
 */
package ui.state

interface BaseUrlProvider {
    val serverConfig: ServerConfig

    class ServerConfig(
        val baseUrl: String
    )
}
