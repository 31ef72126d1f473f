package app.internal

/**
 * A unique marker object with a readable name; markers are compared by identity, never by name.
 */
class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
