/*
 * Immutable connection flags that default to online with no restart requested.
 */
package app.player

data class ConnectionState(
    val isOnline: Boolean = true,
    val needRestartOnConnectionAlive: Boolean = false
)
