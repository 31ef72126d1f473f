/*
 * Maps keys to token strings and yields child providers for nested keys.
 */
package analytics.events

interface TokenProvider {
    fun tokenFor(key: String): String
    fun nested(key: String): TokenProvider
}
