/*
 * Passes the prefix, an underscore and the key to PlayerTaskHandler.concatThree to build a key,
 * and nests TokenSource instances to chain prefixes.
 */
package config.keyprefix

import analytics.events.TokenProvider
import app.util2.PlayerTaskHandler

/**
 * Prefixes string tokens with a provided key.
 */
class TokenSource(val prefix: String?) : TokenProvider {

    override fun tokenFor(key: String): String = prefix?.let { PlayerTaskHandler.concatThree(it, "_", key) } ?: key

    override fun nested(key: String): TokenProvider {
        // With a null prefix, the key itself becomes the new prefix instead of being joined.
        return prefix?.let { TokenSource(prefix = PlayerTaskHandler.concatThree(it, "_", key)) } ?: TokenSource(prefix = key)
    }
}
