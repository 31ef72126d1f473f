/*
 * Returns a fresh random UUID in its standard hyphenated string form on every call.
 */
package eula.identity

import java.util.UUID

class UuidGenerator : IdGenerator {
    override fun generate(): String = UUID.randomUUID().toString()
}
